/*
 * Supplies the per-run state for this configuration type. Each getState call wraps the given sdk
 * in a new ProfilerCommandState, and ProfilerConfigType.buildCommand then asks that state for the
 * agent. The project argument is not used. When the class loads, a static initializer fills a
 * two-entry string table with the same character-by-character XOR loop as ProfilerConfigType,
 * using its own five-key cycle.
 */
package com.zendeno.integrations.idea.runconfig;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.zendeno.integrations.idea.runner.ProfilerSettings;

/**
 * ZendeNo settings.
 */
class ProfilerRunProfile extends ProfilerSettings<ProfilerCommandState>
{
    /**
     * {@inheritDoc}
     */
    @NotNull
    @Override
    public ProfilerCommandState getState(@Nullable final Sdk sdk, @NotNull final Project project)
    {
        // A new state is built on every call, so nothing carries over between command builds; sdk
        // may be null.
        return new ProfilerCommandState(sdk);
    }

    /**
     * Two entries, set once by the static block below before the class is used.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[2];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int step = -1;
        decodeLoop:
        while (true) {
            // currentStep selects the slot that this pass fills: -1 for index 0 and 0 for index 1.
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            // a string of one character is decoded before the length check
            boolean decodeNext = length == 1;
            while (true) {
                if (decodeNext) {
                    int charIndex = position;
                    while (true) {
                        char value = chars[charIndex];
                        int key;
                        // The key cycles with period 5: position 3 gives key 124, position 2 gives
                        // 93, and positions 0 and 4 both use 60.
                        switch (position % 5) {
                            case 0:
                                key = 60;
                                break;
                            case 1:
                                key = 44;
                                break;
                            case 2:
                                key = 93;
                                break;
                            case 3:
                                key = 124;
                                break;
                            default:
                                key = 60;
                                break;
                        }
                        chars[charIndex] = (char) (value ^ key);
                        position++;
                        // length is always non-zero here, so each turn transforms exactly one
                        // character.
                        if (length != 0) {
                            break;
                        }
                        charIndex = length;
                    }
                    decodeNext = false;
                    continue;
                }
                if (length <= position) {
                    String text = new String(chars).intern();
                    // The first pass (step -1) fills index 0 and schedules index 1; step 0 fills
                    // index 1, publishes the array and ends the loop.
                    switch (currentStep) {
                        case 0:
                            target[index] = text;
                            strings = decoded;
                            break decodeLoop;
                        default:
                            target[index] = text;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decodeLoop;
                    }
                }
                decodeNext = true;
            }
        }
    }
}
