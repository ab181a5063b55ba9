package pl.edu.sybeto.cocos.spark.example;

import java.util.Arrays;
import java.util.Collections;

import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.jcabi.log.VerboseProcess;

import pl.edu.sybeto.cocos.spark.CocosSparkLauncher;
import pl.edu.sybeto.cocos.spark.CocosSparkRepository;
import pl.edu.sybeto.cocos.spark.model.SparkJob;

/**
 * Example of the caller's part: starts the launcher's context (jobs directory and Spark home from
 * cocos-spark.properties), lists the registered jobs and runs ProcessFof.
 * Arguments: simulation root, output directory, box size, partitions.
 */
public class LauncherExample {

	public static void main(String[] args) throws Exception {
		// Closing the context at the end of the block shuts down its beans only after the job's
		// output has been printed.
		try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("cocos-spark-context.xml")) {
			for (SparkJob job : context.getBean(CocosSparkRepository.class).getAvailableJobs()) {
				System.out.println("job " + job.getJobName() + ": " + job.getMainClass() + " in " + job.getJobResourceUri());
			}
			// The job name must match a registered jobName, because an unknown name returns null
			// instead of a process. The arguments are passed on unchanged, and spark.master goes
			// in as a configuration entry.
			VerboseProcess process = context.getBean(CocosSparkLauncher.class).executeJob("ProcessFof",
					Arrays.asList(args), Collections.singletonMap("spark.master", "local[2]"));
			// This blocks until spark-submit ends, and the result carries the exit code and the
			// captured output.
			VerboseProcess.Result result = process.waitFor();
			System.out.println("exit code: " + result.code());
			System.out.println(result.stdout());
			System.out.println(result.stderr());
		}
	}

}
