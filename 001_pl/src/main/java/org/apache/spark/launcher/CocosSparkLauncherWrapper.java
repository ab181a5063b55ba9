package org.apache.spark.launcher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

//Wrapper for launching spark-submit with a SparkSubmitCommandBuilder
public class CocosSparkLauncherWrapper {
  public final static String SPARK_MASTER = "spark.master";
  public final static String DRIVER_MEMORY = "spark.driver.memory";
  public final static String DRIVER_EXTRA_CLASSPATH = "spark.driver.extraClassPath";
  public final static String DRIVER_EXTRA_JAVA_OPTIONS = "spark.driver.extraJavaOptions";
  public final static String DRIVER_EXTRA_LIBRARY_PATH = "spark.driver.extraLibraryPath";
  public final static String EXECUTOR_MEMORY = "spark.executor.memory";
  public final static String EXECUTOR_EXTRA_CLASSPATH = "spark.executor.extraClassPath";
  public final static String EXECUTOR_EXTRA_JAVA_OPTIONS = "spark.executor.extraJavaOptions";
  public final static String EXECUTOR_EXTRA_LIBRARY_PATH = "spark.executor.extraLibraryPath";
  public final static String EXECUTOR_CORES = "spark.executor.cores";

  private static final String YARN_CONF_DIR = "YARN_CONF_DIR";
  private static final String HADOOP_CONF_DIR = "HADOOP_CONF_DIR";

  /**
   * Package placement gives this class access to the builder's package-private fields (childEnv,
   * conf, appArgs and the rest), which it writes directly instead of passing command-line flags.
   */
  private final SparkSubmitCommandBuilder builder;

  public CocosSparkLauncherWrapper() {
    this(new ArrayList<String>(), null);
  }
  
  /**
   * A blank or null proxy user adds no flag at all rather than an empty "--proxy-user" argument.
   */
  public CocosSparkLauncherWrapper(String proxyUser) {
    this(StringUtils.isNotBlank(proxyUser)
            ? Arrays.asList("--proxy-user", proxyUser)
            : new ArrayList<String>(), null);
  }

  /**
   * Both args and env may be supplied; a null env leaves the child environment unchanged, while a
   * non-null one is copied into it and can be overridden by later setters such as setSparkHome.
   */
  public CocosSparkLauncherWrapper(List<String> args, Map<String, String> env) {
    this.builder = new SparkSubmitCommandBuilder(args);
    if (env != null) {
      this.builder.childEnv.putAll(env);
    }
  }

  /**
   * Set a custom JAVA_HOME for launching the Spark submission process.
   *
   * @param javaHome Path to the JAVA_HOME to use.
   * @return This launcher.
   */
  public CocosSparkLauncherWrapper setJavaHome(String javaHome) {
    CommandBuilderUtils.checkNotNull(javaHome, "javaHome");
    builder.javaHome = javaHome;
    return this;
  }

  /**
   * Set a custom Spark installation location for the spark-submit script.
   *
   * @param sparkHome Path to the Spark installation to use.
   * @return This launcher.
   */
  public CocosSparkLauncherWrapper setSparkHome(String sparkHome) {
    CommandBuilderUtils.checkNotNull(sparkHome, "sparkHome");
    builder.childEnv.put(CommandBuilderUtils.ENV_SPARK_HOME, sparkHome);
    return this;
  }

  /**
   * Set the YARN and Hadoop configuration directory for the spark-submit script.
   *
   * @param confDir Path to the configuration directory.
   * @return This launcher.
   */
  public CocosSparkLauncherWrapper setConfDir(String confDir) {
    // Both variables get the same directory so that spark-submit finds the YARN and HDFS settings
    // whichever one it reads.
    CommandBuilderUtils.checkNotNull(confDir, "confDir");
    builder.childEnv.put(YARN_CONF_DIR, confDir);
    builder.childEnv.put(HADOOP_CONF_DIR, confDir);
    return this;
  }

  /**
   * Set the properties file to be used by the Spark submission.
   *
   * @param path Path to the properties file.
   * @return This launcher.
   */
  public CocosSparkLauncherWrapper setPropertiesFile(String path) {
    CommandBuilderUtils.checkNotNull(path, "path");
    builder.propertiesFile = path;
    return this;
  }

  /**
   * Set a single configuration value for the job.
   *
   * @param key Configuration key.
   * @param value The value to use.
   * @return This launcher.
   */
  public CocosSparkLauncherWrapper setConf(String key, String value) {
    CommandBuilderUtils.checkNotNull(key, "key");
    CommandBuilderUtils.checkNotNull(value, "value");
    builder.conf.put(key, value);
    return this;
  }

  /**
   * Set configuration values from the given Map of <String,String>. Entries with
   * blank values are skipped.
   *
   * @param conf Configuration values to set.
   * @return This launcher.
   */
  public CocosSparkLauncherWrapper setConf(Map<String, String> conf) {
    // Unlike the single-entry setConf, null keys are not checked here and blank values are
    // silently dropped, so an empty string cannot be used to clear a setting; a null map throws.
    conf.forEach((k, v) -> {
      if (StringUtils.isNotBlank(v)) {
        this.builder.conf.put(k, v);
      }
    });
    return this;
  }

  /**
   * Set the application name.
   *
   * @param appName Application name.
   * @return This launcher.
   */
  public CocosSparkLauncherWrapper setAppName(String appName) {
    CommandBuilderUtils.checkNotNull(appName, "appName");
    builder.appName = appName;
    return this;
  }

  /**
   * Set the Spark master for the job.
   *
   * @param master Spark master.
   * @return This launcher.
   */
  public CocosSparkLauncherWrapper setMaster(String master) {
    CommandBuilderUtils.checkNotNull(master, "master");
    builder.master = master;
    return this;
  }

  /**
   * Set the deploy mode for the job.
   *
   * @param mode Job's deploy mode.
   * @return This launcher.
   */
  public CocosSparkLauncherWrapper setDeployMode(String mode) {
    CommandBuilderUtils.checkNotNull(mode, "mode");
    builder.deployMode = mode;
    return this;
  }

  /**
   * Set the main application resource. This should be the location of a jar file
   * for Scala/Java applications, or a python script for PySpark applications.
   *
   * @param resource Path to the main application resource.
   * @return This launcher.
   */
  public CocosSparkLauncherWrapper setAppResource(String resource) {
    CommandBuilderUtils.checkNotNull(resource, "resource");
    builder.appResource = resource;
    return this;
  }

  /**
   * Sets the application class name for Java/Scala applications.
   *
   * @param mainClass Application's main class.
   * @return This launcher.
   */
  public CocosSparkLauncherWrapper setMainClass(String mainClass) {
    CommandBuilderUtils.checkNotNull(mainClass, "mainClass");
    builder.mainClass = mainClass;
    return this;
  }

  /**
   * Adds command line arguments for the application.
   *
   * @param args Arguments to pass to the application's main class.
   * @return This launcher.
   */
  public CocosSparkLauncherWrapper addAppArgs(String... args) {
    // A null argument throws partway through, leaving the arguments before it already added.
    for (String arg : args) {
      CommandBuilderUtils.checkNotNull(arg, "arg");
      builder.appArgs.add(arg);
    }
    return this;
  }

  /**
   * Adds a jar file to be submitted with the application.
   *
   * @param jar Path to the jar file.
   * @return This launcher.
   */
  public CocosSparkLauncherWrapper addJar(String jar) {
    CommandBuilderUtils.checkNotNull(jar, "jar");
    builder.jars.add(jar);
    return this;
  }

  /**
   * Adds a file to be submitted with the application.
   *
   * @param file Path to the file.
   * @return This launcher.
   */
  public CocosSparkLauncherWrapper addFile(String file) {
    CommandBuilderUtils.checkNotNull(file, "file");
    builder.files.add(file);
    return this;
  }

  /**
   * Adds a python file / zip / egg to be submitted with the application.
   *
   * @param file Path to the file.
   * @return This launcher.
   */
  public CocosSparkLauncherWrapper addPyFile(String file) {
    CommandBuilderUtils.checkNotNull(file, "file");
    builder.pyFiles.add(file);
    return this;
  }

  /**
   * Enables verbose reporting for SparkSubmit.
   *
   * @param verbose Whether to enable verbose output.
   * @return This launcher.
   */
  public CocosSparkLauncherWrapper setVerbose(boolean verbose) {
    builder.verbose = verbose;
    return this;
  }

  /**
   * Launches a sub-process that will start the configured Spark
   * application.
   *
   * The returned {@link java.lang.Process} object can be used to monitor the
   * job's progress.
   *
   * @return A process launched spark-submit.
   */
  public Process launch() throws IOException {
    // The command is the spark-submit script under the Spark home followed by the builder's submit
    // arguments, for example SPARK_HOME/bin/spark-submit --master yarn --class Main app.jar a b.
    List<String> cmd = new ArrayList<>();
    String script = CommandBuilderUtils.isWindows() ? "spark-submit.cmd" : "spark-submit";
    // getSparkHome fails if no Spark home was set here or in the environment, so setSparkHome or
    // SPARK_HOME must be available before launch.
    cmd.add(CommandBuilderUtils.join(File.separator, builder.getSparkHome(), "bin", script));
    cmd.addAll(builder.buildSparkSubmitArgs());

    // Since the child process is a batch script, let's quote things so that special
    // characters are preserved, otherwise the batch interpreter will mess up the
    // arguments. Batch scripts are weird.
    if (CommandBuilderUtils.isWindows()) {
      List<String> winCmd = new ArrayList<>();
      for (String arg : cmd) {
        winCmd.add(CommandBuilderUtils.quoteForBatchScript(arg));
      }
      cmd = winCmd;
    }

    ProcessBuilder pb = new ProcessBuilder(cmd.toArray(new String[cmd.size()]));
    // Only the configured child variables are added; the rest of the parent process environment is
    // inherited unchanged.
    for (Map.Entry<String, String> e : builder.childEnv.entrySet()) {
      pb.environment().put(e.getKey(), e.getValue());
    }
    return pb.start();
  }

}
