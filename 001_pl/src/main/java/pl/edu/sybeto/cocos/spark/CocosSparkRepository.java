/*
 * Builds an in-memory catalogue of Spark job jars kept in an HDFS output directory. initialize
 * runs once after injection: it creates the directory if it is missing, optionally uploads local
 * jars, then reads each jar's manifest to register jobs. getJob and getAvailableJobs only read the
 * resulting map, so jars added to the directory later are not seen.
 */
package pl.edu.sybeto.cocos.spark;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.commons.io.FileUtils;
import org.apache.hadoop.fs.FSDataInputStream;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.LocatedFileStatus;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.fs.RemoteIterator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.cocos.spark.model.SparkJob;

@Component
public class CocosSparkRepository {
	
	@Value("${cocos.spark.deployLocalJobs}")
	private boolean deployLocalJobs;
	
	@Value("${cocos.spark.jobsDirectory}")
	private Resource jobsDirectory; 
	
	@Value("#{sparkJobsOutputDirectory}")
	private Resource jobsOutputDirectory;
	
	@Autowired
	@Qualifier("sparkHdfsFilesystem")
	private FileSystem fileSystem;
	
	private PathMatchingResourcePatternResolver patternResolver = new PathMatchingResourcePatternResolver();
	
	/**
	 * Keyed by the manifest's jobName. If two jars declare the same name, only the one listed last
	 * is kept.
	 */
	private Map<String, SparkJob> sparkJobs = new HashMap<>();
	
	public SparkJob getJob(String jobName) {
		return sparkJobs.get(jobName);
	}

	public List<SparkJob> getAvailableJobs() {
		// Returns a new list, so callers can change it without affecting the catalogue. Its order
		// follows the HashMap, not the directory.
		return sparkJobs.values().stream().collect(Collectors.toList());
	}
	
	
	@PostConstruct
	public void initialize() throws IOException {
		Path outputPath = new Path(jobsOutputDirectory.getURI());
		
		if (!jobsOutputDirectory.exists()) {
			fileSystem.mkdirs(outputPath);
		}
		
		if (deployLocalJobs && jobsDirectory.exists()) {
			for (Resource jobResource : patternResolver.getResources(jobsDirectory.getURL().toExternalForm() + "*.jar")) {
				// Each jar is first copied to a local temporary file because copyFromLocalFile
				// needs a local path. delSrc=true then deletes that file, and overwrite=true
				// replaces any same-named jar in HDFS.
				File outputFile = File.createTempFile("spark",  ".jar");
				FileUtils.copyURLToFile(jobResource.getURL(), outputFile);
				String fileName = jobResource.getFilename();
						
				Path jarOutputPath = new Path(outputPath, fileName);
				Path jarInputPath = new Path(outputFile.toURI());
				
				fileSystem.copyFromLocalFile(true, true, jarInputPath, jarOutputPath);
			}
		}
		
		// The listing is non-recursive: only files directly in the output directory are read,
		// including jars uploaded by earlier runs.
		RemoteIterator<LocatedFileStatus> files = fileSystem.listFiles(outputPath, false);
		
		while(files.hasNext()) {
			LocatedFileStatus fileStatus = files.next();
			try (FSDataInputStream inputStream = fileSystem.open(fileStatus.getPath())) {
				try (JarInputStream stream = new JarInputStream(inputStream)) {
					Manifest manifest = stream.getManifest();
					if (manifest != null) {
						// Jobs come from a manifest section named spark that holds jobName and
						// mainClass. Files with no manifest or without that section are skipped
						// without error.
						Attributes sparkAttributes = manifest.getAttributes("spark");
						if (sparkAttributes != null) {
							SparkJob job = new SparkJob();
							job.setJobResourceUri(fileStatus.getPath().toUri());
							
							String jobName = sparkAttributes.getValue("jobName");
							String mainClass = sparkAttributes.getValue("mainClass");
							
							job.setJobName(jobName);
							job.setMainClass(mainClass);
							
							sparkJobs.put(jobName,  job);
						}
					}
				}
			}
		}
	}
	
	
	
}
