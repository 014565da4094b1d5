// Stand-in for IntelliJ IDEA's OpenAPI: the open documents; this host edits none, so none is unsaved.
package com.intellij.openapi.fileEditor;

public class FileDocumentManager {
    private static final FileDocumentManager INSTANCE = new FileDocumentManager();

    public static FileDocumentManager getInstance() {
        return INSTANCE;
    }

    public void saveAllDocuments() {
    }
}
