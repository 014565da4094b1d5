// The IDE's part of the example (a stand-in for IntelliJ IDEA, not part of the plug-in): it loads the plug-in's
// META-INF/plugin.xml, creates the registered program runner and profiles a main class through a run configuration,
// as the IDE's Profile action does. Its project model holds the main class and its nested and anonymous classes.
//   java host.Ide [local|remote|other|debug] <main class> [--edit]
// local: a Java application configuration; remote: a remote run profile; other: any other module run profile;
// debug: a remote debug configuration. --edit first shows the runner's settings editor.
package host;

import com.intellij.execution.CommonJavaRunConfigurationParameters;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationPerRunnerSettings;
import com.intellij.execution.configurations.JavaCommandLineState;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.ModuleRunProfile;
import com.intellij.execution.configurations.RemoteRunProfile;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.remote.RemoteConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.JavaPatchableProgramRunner;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class Ide {
    /**
     * The project's JDK is the JVM that runs the IDE, identified by its home directory and VM
     * name.
     */
    public static final Sdk JDK = new Sdk(System.getProperty("java.home"), System.getProperty("java.vm.name"));

    /** A module run profile that runs a main class of the project. */
    public static class OtherConfiguration implements RunConfiguration, ModuleRunProfile {
        private final Project project;
        private final String mainClass;

        public OtherConfiguration(Project project, String mainClass) {
            this.project = project;
            this.mainClass = mainClass;
        }

        public Project getProject() {
            return project;
        }

        /**
         * The name is the simple part of the class name: "host.Demo" gives "Demo". A name without
         * a dot is kept whole, because lastIndexOf returns -1.
         */
        public String getName() {
            return mainClass.substring(mainClass.lastIndexOf('.') + 1);
        }

        /**
         * The configuration launches the main class on the JDK above, with every project class
         * path entry joined by the platform path separator.
         */
        public RunProfileState getState(Executor executor, ExecutionEnvironment environment) {
            JavaParameters parameters = new JavaParameters();
            parameters.setJdk(JDK);
            parameters.setMainClass(mainClass);
            parameters.setClassPath(String.join(File.pathSeparator, project.getClassPaths()));
            return new JavaCommandLineState(environment, parameters);
        }
    }

    /**
     * This class has the same behaviour as OtherConfiguration and differs only by the interface it
     * implements. The runner's canRun can therefore tell a Java application from other module
     * profiles.
     */
    public static class LocalConfiguration extends OtherConfiguration implements CommonJavaRunConfigurationParameters {
        public LocalConfiguration(Project project, String mainClass) {
            super(project, mainClass);
        }
    }

    /**
     * This class also differs only by its interface, so the runner sees a remote run profile for
     * the same main class.
     */
    public static class RemoteRunConfiguration extends OtherConfiguration implements RemoteRunProfile {
        public RemoteRunConfiguration(Project project, String mainClass) {
            super(project, mainClass);
        }
    }

    /** The program runner that plugin.xml registers, created as the IDE creates it. */
    @SuppressWarnings("unchecked")
    public static JavaPatchableProgramRunner<Object> loadRunner() throws Exception {
        // The runner class name comes from the implementation attribute of the first programRunner
        // element under the first extensions element. If plugin.xml is not on the class path or
        // that element is missing, an exception is thrown.
        Element plugin = new SAXBuilder().build(Ide.class.getResource("/META-INF/plugin.xml")).getRootElement();
        String name = plugin.getChild("extensions").getChild("programRunner").getAttributeValue("implementation");
        // The runner must have a no-argument constructor. setAccessible lets a non-public one be
        // used too.
        Constructor<?> constructor = Class.forName(name).getDeclaredConstructor();
        constructor.setAccessible(true);
        return (JavaPatchableProgramRunner<Object>) constructor.newInstance();
    }

    /** A project on this JVM's class path whose source model holds the classes, as the IDE indexes them. */
    public static Project project(Class<?>... classes) {
        // The project root is the working directory. Its source path is the example directory
        // under it.
        Project project = new Project("example", System.getProperty("user.dir"));
        project.getSourcePaths().add(new File("example").getAbsolutePath());
        // The profiled process gets this JVM's own class path, split into entries that getState
        // joins again.
        project.getClassPaths().addAll(Arrays.asList(System.getProperty("java.class.path").split(File.pathSeparator)));
        // The map keeps the classes in the order they are modelled, so a class is always listed
        // before its nested classes.
        Map<Class<?>, PsiClass> models = new LinkedHashMap<>();
        for (Class<?> type : classes) {
            project.getClasses().add(model(type, models));
        }
        // Members are added in a second pass, once every class has a model. Superclasses and
        // parameter types can then resolve to models whatever their order.
        models.forEach((type, psiClass) -> addMembers(type, psiClass, models));
        return project;
    }

    private static PsiClass model(Class<?> type, Map<Class<?>, PsiClass> models) {
        // A top-level class keeps its full name, such as "host.Demo", while a nested class gets
        // only its simple name, such as "Greeter". The flag records whether the class is static.
        PsiClass psiClass = type.isAnonymousClass() ? new PsiAnonymousClass() : new PsiClass(
                type.getEnclosingClass() == null ? type.getName() : type.getSimpleName(),
                Modifier.isStatic(type.getModifiers()));
        models.put(type, psiClass);
        // getDeclaredClasses does not return anonymous classes, so they are found by the numbered
        // lookup below.
        for (Class<?> nested : type.getDeclaredClasses()) {
            psiClass.add(model(nested, models));
        }
        try {
            // The loop tries the names Outer$1, Outer$2 and so on, stopping at the first one that
            // cannot be loaded. For host.Demo, host.Demo$1 is found and host.Demo$2 is not, so one
            // anonymous child is added.
            for (int i = 1; ; i++) {
                psiClass.add(model(Class.forName(type.getName() + '$' + i), models));
            }
        } catch (ClassNotFoundException e) {
            return psiClass;
        }
    }

    private static void addMembers(Class<?> type, PsiClass psiClass, Map<Class<?>, PsiClass> models) {
        // A superclass outside the model, such as Object, gives a null superclass. LoudGreeter
        // gets the model of Greeter.
        psiClass.setSuperClass(models.get(type.getSuperclass()));
        // Only a non-static member or local class counts as inner here, because it needs an
        // enclosing instance.
        boolean inner = type.getEnclosingClass() != null && !Modifier.isStatic(type.getModifiers());
        // Anonymous classes get no constructor entries.
        for (Constructor<?> constructor : type.isAnonymousClass() ? new Constructor<?>[0] : type.getDeclaredConstructors()) {
            List<Class<?>> parameters = Arrays.asList(constructor.getParameterTypes());
            // For an inner class, the reflected constructor's parameter list starts with the
            // enclosing instance, which the source does not declare. That first parameter is
            // dropped so the model matches the source signature.
            psiClass.add(new PsiMethod(psiClass.getName(), true, types(inner ? parameters.subList(1, parameters.size()) : parameters, models)));
        }
        for (Method method : type.getDeclaredMethods()) {
            // Methods marked synthetic have no source declaration, so they are left out.
            if (!method.isSynthetic()) {
                psiClass.add(new PsiMethod(method.getName(), false, types(Arrays.asList(method.getParameterTypes()), models)));
            }
        }
    }

    private static PsiType[] types(List<Class<?>> classes, Map<Class<?>, PsiClass> models) {
        List<PsiType> types = new ArrayList<>();
        for (Class<?> type : classes) {
            types.add(type(type, models));
        }
        return types.toArray(new PsiType[0]);
    }

    /**
     * Arrays are wrapped around their component type. String[] becomes an array of a class type
     * named "java.lang.String" whose model is null, because String is not modelled.
     */
    private static PsiType type(Class<?> type, Map<Class<?>, PsiClass> models) {
        return type.isArray() ? new PsiArrayType(type(type.getComponentType(), models))
                : type.isPrimitive() ? new PsiType(type.getName()) : new PsiClassType(type.getCanonicalName(), models.get(type));
    }

    /** Profiles the configuration with the runner's settings data, as the IDE's Profile action does. */
    public static RunContentDescriptor profile(JavaPatchableProgramRunner<Object> runner, RunConfiguration configuration,
            Object data) throws Exception {
        // The settings pair the runner's data with the configuration. The same object goes to both
        // the check and the environment.
        RunnerSettings<Object> settings = new RunnerSettings<>(data, configuration);
        // The check runs before execute, so an invalid configuration throws before any process is
        // started.
        runner.checkConfiguration(settings, new ConfigurationPerRunnerSettings());
        return runner.execute(new Executor(), new ExecutionEnvironment(configuration, settings));
    }

    /** The runner's tab of the run configuration dialog: reset, show, apply. */
    private static void edit(SettingsEditor<Object> editor, Object data) throws IllegalAccessException {
        // The editor is filled from the data before it is shown, so the dialog opens on the
        // current values.
        editor.resetFrom(data);
        // The dialog is shown again after each rejected OK. Cancel or closing leaves the loop
        // without applying anything.
        while (JOptionPane.showConfirmDialog(null, editor.getComponent(), "Profiler settings",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            try {
                // break is reached only when applyTo succeeds. A ConfigurationException shows its
                // message, and the loop then reopens the dialog.
                editor.applyTo(data);
                break;
            } catch (ConfigurationException e) {
                JOptionPane.showMessageDialog(null, e.toString());
            }
        }
        // Only public instance fields of the data object are printed, after the dialog closes,
        // whether it was applied or cancelled.
        for (Field field : data.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                System.out.println("IDE: setting " + field.getName() + " = " + field.get(data));
            }
        }
    }

    public static void main(String[] args) throws Exception {
        // With two or more arguments, the first is the kind and the second the main class. "remote
        // host.Demo" gives the kind remote. A single argument is the main class, with the kind
        // local.
        String kind = args.length > 1 ? args[0] : "local";
        String mainClass = args[args.length > 1 ? 1 : 0];
        // The main class must be loadable here, because the project model is built from it by
        // reflection.
        Project project = project(Class.forName(mainClass));
        // Any kind other than local, remote or debug falls back to a plain module run profile.
        RunConfiguration configuration = kind.equals("local") ? new LocalConfiguration(project, mainClass)
                : kind.equals("remote") ? new RemoteRunConfiguration(project, mainClass)
                : kind.equals("debug") ? new RemoteConfiguration(project, mainClass)
                : new OtherConfiguration(project, mainClass);
        JavaPatchableProgramRunner<Object> runner = loadRunner();
        // A configuration that the runner refuses ends main with a message and never reaches
        // profiling.
        if (!runner.canRun(runner.getRunnerId(), configuration)) {
            System.out.println("IDE: the profiler does not run " + configuration.getClass().getSimpleName());
            return;
        }
        // The runner receives the configuration through a supplier and returns its own settings
        // object. That object is later edited and passed to profile.
        Object data = runner.createConfigurationData(() -> configuration);
        // --edit is accepted in any position among the arguments.
        if (Arrays.asList(args).contains("--edit")) {
            edit(runner.getSettingsEditor(new Executor(), configuration), data);
        }
        try {
            RunContentDescriptor content = profile(runner, configuration, data);
            // This line blocks until the profiled process handler's waitFor returns, then prints
            // its result.
            System.out.println("IDE: the profiled process ended with " + content.getProcessHandler().waitFor());
        } catch (ExecutionException e) {
            // Only an ExecutionException is reported here. Any other exception still propagates
            // out of main.
            System.out.println("IDE: cannot profile: " + e);
        }
    }
}
