/*
 * Checks the Spark launcher module against fake inputs. startContext builds a jobs directory and a
 * Spark home in a class-wide temporary folder, points the context at them through system
 * properties and starts the Spring context once for both tests. closeContext closes that context
 * and clears the properties. One test checks which jars the repository copied to the output
 * directory and which of them it registered as jobs. The other runs executeJob and reads back what
 * the fake spark-submit printed.
 */
package pl.edu.sybeto.cocos.spark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.jcabi.log.VerboseProcess;

import pl.edu.sybeto.cocos.spark.model.SparkJob;

/**
 * Starts the module's context on temporary directories: a jobs directory with one jar that has a
 * "spark" manifest section and one that has none, and a Spark home whose spark-submit prints its
 * arguments and the yarn-site.xml it is handed.
 */
public class CocosSparkLauncherTest {

	/**
	 * A class rule, so one folder serves every test of the class.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static ClassPathXmlApplicationContext context;

	/**
	 * Not created here: the tests only check that the repository put the jar copies in it.
	 */
	private static File output;

	@BeforeClass
	public static void startContext() throws IOException {
		File jobs = folder.newFolder("jobs");
		// job.jar gets a spark section naming job fof with main class test.Fof; library.jar
		// carries only the main attributes.
		writeJar(new File(jobs, "job.jar"), "fof", "test.Fof");
		writeJar(new File(jobs, "library.jar"), null, null);
		File sparkHome = folder.newFolder("spark");
		File script = new File(folder.newFolder("spark", "bin"), "spark-submit");
		// The fake spark-submit prints its arguments on one line and then the yarn-site.xml found
		// through YARN_CONF_DIR, so the test sees both what was passed and how the configuration
		// was filled.
		Files.write(script.toPath(), "#!/bin/sh\necho \"$@\"\ncat \"$YARN_CONF_DIR/yarn-site.xml\"\n".getBytes(StandardCharsets.UTF_8));
		// Without the execute bit the launcher could not start the script.
		assertTrue(script.setExecutable(true));
		output = new File(folder.getRoot(), "output");

		// Set before the context is built, since the context reads them when it starts; the two
		// directories go in as file URIs, the Spark home as a plain path.
		System.setProperty("cocos.spark.jobsDirectory", jobs.toURI().toString());
		System.setProperty("cocos.spark.jobsOutputDirectory", output.toURI().toString());
		System.setProperty("cocos.spark.home", sparkHome.getAbsolutePath());
		context = new ClassPathXmlApplicationContext("cocos-spark-context.xml");
	}

	@AfterClass
	public static void closeContext() {
		context.close();
		// Cleared so later test classes in the same JVM do not inherit these locations.
		System.clearProperty("cocos.spark.jobsDirectory");
		System.clearProperty("cocos.spark.jobsOutputDirectory");
		System.clearProperty("cocos.spark.home");
	}

	private static void writeJar(File file, String jobName, String mainClass) throws IOException {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		if (jobName != null) {
			Attributes spark = new Attributes();
			spark.putValue("jobName", jobName);
			spark.putValue("mainClass", mainClass);
			manifest.getEntries().put("spark", spark);
		}
		// The jar holds nothing but its manifest, which is written when the stream is opened and
		// closed.
		new JarOutputStream(new FileOutputStream(file), manifest).close();
	}

	@Test
	public void repositoryCopiesTheJarsAndRegistersTheOneWithASparkSection() {
		// Both jars are copied, whether or not they have a spark section.
		assertTrue(new File(output, "job.jar").isFile());
		assertTrue(new File(output, "library.jar").isFile());

		List<SparkJob> jobs = context.getBean(CocosSparkRepository.class).getAvailableJobs();
		assertEquals(1, jobs.size());
		assertEquals("fof", jobs.get(0).getJobName());
		assertEquals("test.Fof", jobs.get(0).getMainClass());
		// Only the paths are compared, so differences in how the two URIs spell the file scheme do
		// not matter.
		assertEquals(new File(output, "job.jar").toURI().getPath(), jobs.get(0).getJobResourceUri().getPath());
	}

	@Test
	public void executeJobStartsSparkSubmitWithTheJobAndTheFilledConfiguration() throws Exception {
		CocosSparkLauncher launcher = context.getBean(CocosSparkLauncher.class);
		Map<String, String> params = new HashMap<>();
		params.put("spark.master", "local[2]");
		// A blank value: the expected command line shows that it is left out, while spark.master
		// is passed.
		params.put("spark.executor.memory", " ");

		// An unknown job name gives null instead of a process.
		assertNull(launcher.executeJob("unknown", Arrays.asList("a"), params));

		VerboseProcess.Result result = launcher.executeJob("fof", Arrays.asList("root", "out"), params).waitFor();
		assertEquals(0, result.code());
		// Splits the output into the echoed arguments (first line) and the printed yarn-site.xml
		// (everything after).
		String[] lines = result.stdout().split("\n", 2);
		String jar = context.getBean(CocosSparkRepository.class).getJob("fof").getJobResourceUri().toString();
		// The order is --name, one --conf per kept parameter, --class, the jar's URI, then the
		// job's own arguments in the given order.
		assertEquals("--name fof --conf spark.master=local[2] --class test.Fof " + jar + " root out", lines[0]);
		assertTrue(lines[1].contains("<value>127.0.0.1</value>"));
		// No ${ placeholder may remain in the yarn-site.xml that the launcher hands over.
		assertFalse(lines[1].contains("${"));
	}

}
