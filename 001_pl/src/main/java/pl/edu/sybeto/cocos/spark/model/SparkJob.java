package pl.edu.sybeto.cocos.spark.model;

import java.net.URI;

/**
 * A job jar registered by CocosSparkRepository from the "spark" section of its manifest.
 */
public class SparkJob {

	/**
	 * This is the jobName value from the manifest's spark section, and jobs are looked up by it.
	 */
	private String jobName;

	private String mainClass;

	/**
	 * This points at the copy in the jobs output directory, which is the jar handed to
	 * spark-submit.
	 */
	private URI jobResourceUri;

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getMainClass() {
		return mainClass;
	}

	public void setMainClass(String mainClass) {
		this.mainClass = mainClass;
	}

	public URI getJobResourceUri() {
		return jobResourceUri;
	}

	public void setJobResourceUri(URI jobResourceUri) {
		this.jobResourceUri = jobResourceUri;
	}

}
