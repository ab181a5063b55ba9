/*
 * Launches registered Spark jobs as spark-submit child processes. executeJob looks up a job by
 * name in CocosSparkRepository and loads the job's jar, name, main class, arguments and Spark
 * settings into a CocosSparkLauncherWrapper bean. It returns the started process wrapped in a
 * VerboseProcess. When localConfiguration is true, initialize first renders yarn-site.xml and
 * hdfs-site.xml into a temporary directory, and each launch passes that directory as the YARN and
 * Hadoop configuration directory, so initialize must run before executeJob.
 */
package pl.edu.sybeto.cocos.spark;

import com.google.common.base.Charsets;
import com.google.common.io.Files;
import com.jcabi.log.VerboseProcess;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.annotation.PostConstruct;

import org.apache.commons.io.FileUtils;
import org.apache.spark.launcher.CocosSparkLauncherWrapper;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;
import org.springframework.util.PropertyPlaceholderHelper;
import org.springframework.util.StreamUtils;

import pl.edu.sybeto.cocos.spark.model.SparkJob;

@Component
public class CocosSparkLauncher implements BeanFactoryAware {
	
	@Autowired
	private CocosSparkRepository repository;
	
	@Autowired
	private BeanFactory beanFactory;
	
	@Autowired
	@Qualifier("sparkProperties")
	private Properties sparkProperties;
	
	@Value("${cocos.spark.localConfiguration}")
	private Boolean localConfiguration;
	
	/**
	 * Temporary directory holding the rendered Hadoop files. It is set only by initialize when
	 * localConfiguration is true; otherwise it stays null and is never read.
	 */
	private File configDirectory;
	
	public VerboseProcess executeJob(String jobName, List<String> arguments, Map<String, String> sparkParams) throws IOException {

	    SparkJob job = repository.getJob(jobName);
	    // An unknown job name yields null rather than an exception, so callers must check the
	    // result.
	    if (job == null)
	      return null;

	    // The wrapper is fetched from the bean factory on every call. arguments and sparkParams
	    // must be non-null because both are dereferenced below.
	    CocosSparkLauncherWrapper launcher = beanFactory.getBean(CocosSparkLauncherWrapper.class);

	    launcher.setAppResource(job.getJobResourceUri().toString());
	    launcher.setAppName(job.getJobName());
	    launcher.setMainClass(job.getMainClass());
	    launcher.addAppArgs(arguments.toArray(new String[0]));

	    if (localConfiguration) {
	      launcher.setConfDir(configDirectory.getAbsolutePath());
	    }

	    // The wrapper drops entries with blank values, so an empty string cannot pass an empty
	    // Spark setting.
	    launcher.setConf(sparkParams);

	    return new VerboseProcess(launcher.launch());

	  }


	  @Override
	  public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
	    this.beanFactory = beanFactory;
	  }

	  @PostConstruct
	  public void initialize() throws IOException {
	    if (localConfiguration) {
	      configDirectory = Files.createTempDir();

	      PropertyPlaceholderHelper placeholderHelper = new PropertyPlaceholderHelper("${", "}");
	      
	      writeProcessedResource(placeholderHelper, "yarn-site.xml");
	      writeProcessedResource(placeholderHelper, "hdfs-site.xml");
	    }
	  }

	/**
	 * Looks at the classpath root first and falls back to the hadoop/ folder, e.g. yarn-site.xml,
	 * then hadoop/yarn-site.xml. ${name} placeholders are filled from sparkProperties, and the
	 * result is written under the same file name into configDirectory.
	 */
	private void writeProcessedResource(PropertyPlaceholderHelper placeholderHelper, String fileName) throws IOException {
		Resource resource = new ClassPathResource(fileName);
	    if (!resource.exists()) {
	        resource = new ClassPathResource("hadoop/" + fileName);
	    }
	    String resourceString;
	    try (InputStream input = resource.getInputStream()) {
	        resourceString = StreamUtils.copyToString(input, Charsets.UTF_8);
	    }
	    resourceString = placeholderHelper.replacePlaceholders(resourceString, sparkProperties);
	    FileUtils.writeStringToFile(new File(configDirectory, fileName), resourceString);
	}

}
