/*
 * Holds one snapshot file's header values in a serializable, mutable bean that has a getter and
 * setter per field. The only constructor fills every field once from a GadgetSnapshotFileMetadata,
 * renaming its camel-case properties to snake-case ones. After that, the setters can overwrite any
 * value independently. Values are kept as boxed Long and Double, so each field can hold null, and
 * nothing here validates or converts them.
 */
package pl.edu.sybeto.cocos.spark.job.model;

import java.io.Serializable;

import pl.edu.sybeto.cocos.imports.model.gadget.GadgetSnapshotFileMetadata;

/**
 * Has no no-arg constructor, so code that creates instances reflectively with one cannot build it.
 * It does not override equals or hashCode, so two instances with equal field values still compare
 * unequal.
 */
public class ProcessedSnapshotFileMetadata implements Serializable 
{

    /**
     * A fixed stream identifier for Java serialization; changing it makes previously serialized
     * instances fail to deserialize into this class.
     */
    private static final long serialVersionUID = -4856463039305988893L;

    /**
     * Per-letter counts as reported for this one file, paired with the npart_total_ fields that
     * share the same letter suffix.
     */
    private Long npart_a;
    private Long npart_b;
    private Long npart_c;
    private Long npart_d;
    private Long npart_e;
    private Long npart_f;
    
    /**
     * Filled from the source's getNpartTotal_ getters, which carry no underscore between "Npart"
     * and "Total".
     */
    private Long npart_total_a;
    private Long npart_total_b;
    private Long npart_total_c;
    private Long npart_total_d;
    private Long npart_total_e;
    private Long npart_total_f;

    /**
     * Doubles, indexed by the same a–f suffixes as the counts above.
     */
    private Double mass_a;
    private Double mass_b;
    private Double mass_c;
    private Double mass_d;
    private Double mass_e;
    private Double mass_f;
    

    /**
     * Kept as Long exactly as the source returns them; no boolean interpretation is applied here.
     */
    private Long flag_sfr;
    private Long flag_feedback;
    private Long flag_cooling;

    /**
     * Whole-file scalar header values, copied one-for-one; the source's hubbleParam, boxSize,
     * omega0 and omegaLambda become the snake-case names used here.
     */
    private Double redshift;
    private Long num_files;
    private Double time;
    private Double hubble_param;
    private Double box_size;
    private Double omega_0;
    private Double omega_lambda;
    
    /**
     * Filled from getFileOrdinal, not from a getter named after this field.
     */
    private Long ordinal;
    
    private Long fileId;
    /**
     * Filled from getSnapshotNumber, so the bean property is snapshot_id even though the value is
     * the source's snapshot number.
     */
    private Long snapshot_id;



    /**
     * Copies values with plain assignment. For a boxed Long or Double, the copy shares the
     * source's wrapper object, which is immutable. A null argument throws NullPointerException at
     * the first getter call, before any field is set.
     */
    public ProcessedSnapshotFileMetadata(GadgetSnapshotFileMetadata fileMetadata)
    {
    	npart_a = fileMetadata.getNpart_a();
        npart_b = fileMetadata.getNpart_b();
        npart_c = fileMetadata.getNpart_c();
        npart_d = fileMetadata.getNpart_d();
        npart_e = fileMetadata.getNpart_e();
        npart_f = fileMetadata.getNpart_f();
        // The source's getNpartTotal_x maps to npart_total_x. For example, getNpartTotal_c() lands
        // in npart_total_c and is read back through getNpart_total_c().
        npart_total_a = fileMetadata.getNpartTotal_a();
        npart_total_b = fileMetadata.getNpartTotal_b();
        npart_total_c = fileMetadata.getNpartTotal_c();
        npart_total_d = fileMetadata.getNpartTotal_d();
        npart_total_e = fileMetadata.getNpartTotal_e();
        npart_total_f = fileMetadata.getNpartTotal_f();

        mass_a = fileMetadata.getMass_a();
        mass_b = fileMetadata.getMass_b();
        mass_c = fileMetadata.getMass_c();
        mass_d = fileMetadata.getMass_d();
        mass_e = fileMetadata.getMass_e();
        mass_f = fileMetadata.getMass_f();
        

        flag_sfr = fileMetadata.getFlag_sfr();
        flag_feedback = fileMetadata.getFlag_feedback();
        flag_cooling = fileMetadata.getFlag_cooling();

        redshift = fileMetadata.getRedshift();
        num_files = fileMetadata.getNum_files();
        time = fileMetadata.getTime();
        hubble_param = fileMetadata.getHubbleParam();
        box_size = fileMetadata.getBoxSize();
        omega_0 = fileMetadata.getOmega0();
        omega_lambda = fileMetadata.getOmegaLambda();
        
        // Keep these two mappings in step with getOrdinal and getSnapshot_id below, because the
        // property names differ from the source getters.
        ordinal = fileMetadata.getFileOrdinal();
        
        fileId = fileMetadata.getFileId();
        snapshot_id = fileMetadata.getSnapshotNumber();
    }

    public Double getRedshift() {
        return redshift;
    }

    public void setRedshift(Double redshift) {
        this.redshift = redshift;
    }

    public Long getNum_files() {
        return num_files;
    }

    public void setNum_files(Long num_files) {
        this.num_files = num_files;
    }

    public Double getTime() {
        return time;
    }

    public void setTime(Double time) {
        this.time = time;
    }

    /**
     * Under JavaBeans naming, this getter exposes the property as hubble_param, not hubbleParam,
     * and the other snake-case getters follow the same pattern.
     */
    public Double getHubble_param() {
        return hubble_param;
    }

    public void setHubble_param(Double hubbleParam) {
        this.hubble_param = hubbleParam;
    }

    public Double getBox_size() {
        return box_size;
    }

    public void setBox_size(Double boxSize) {
        this.box_size = boxSize;
    }

    public Double getOmega_0() {
        return omega_0;
    }

    public void setOmega_0(Double omega0) {
        this.omega_0 = omega0;
    }

    public Double getOmega_lambda() {
        return omega_lambda;
    }

    public void setOmega_lambda(Double omegaLambda) {
        this.omega_lambda = omegaLambda;
    }

    public Long getNpart_a() {
        return npart_a;
    }

    public void setNpart_a(Long npart_a) {
        this.npart_a = npart_a;
    }

    public Long getNpart_b() {
        return npart_b;
    }

    public void setNpart_b(Long npart_b) {
        this.npart_b = npart_b;
    }

    public Long getNpart_c() {
        return npart_c;
    }

    public void setNpart_c(Long npart_c) {
        this.npart_c = npart_c;
    }

    public Long getNpart_d() {
        return npart_d;
    }

    public void setNpart_d(Long npart_d) {
        this.npart_d = npart_d;
    }

    public Long getNpart_e() {
        return npart_e;
    }

    public void setNpart_e(Long npart_e) {
        this.npart_e = npart_e;
    }

    public Long getNpart_f() {
        return npart_f;
    }

    public void setNpart_f(Long npart_f) {
        this.npart_f = npart_f;
    }

    
    /**
     * Getter and setter names keep the underscore form npart_total_, which matches the field names
     * rather than the source's NpartTotal_ form.
     */
    public Long getNpart_total_a() {
		return npart_total_a;
	}

	public void setNpart_total_a(Long npartTotal_a) {
		this.npart_total_a = npartTotal_a;
	}

	public Long getNpart_total_b() {
		return npart_total_b;
	}

	public void setNpart_total_b(Long npartTotal_b) {
		this.npart_total_b = npartTotal_b;
	}

	public Long getNpart_total_c() {
		return npart_total_c;
	}

	public void setNpart_total_c(Long npartTotal_c) {
		this.npart_total_c = npartTotal_c;
	}

	public Long getNpart_total_d() {
		return npart_total_d;
	}

	public void setNpart_total_d(Long npartTotal_d) {
		this.npart_total_d = npartTotal_d;
	}

	public Long getNpart_total_e() {
		return npart_total_e;
	}

	public void setNpart_total_e(Long npartTotal_e) {
		this.npart_total_e = npartTotal_e;
	}

	public Long getNpart_total_f() {
		return npart_total_f;
	}

	public void setNpart_total_f(Long npartTotal_f) {
		this.npart_total_f = npartTotal_f;
	}
	
	public Double getMass_a() {
        return this.mass_a;
    }

    public void setMass_a(Double mass_a) {
        this.mass_a = mass_a;
    }

    public Double getMass_b() {
        return this.mass_b;
    }

    public void setMass_b(Double mass_b) {
        this.mass_b = mass_b;
    }

    public Double getMass_c() {
        return this.mass_c;
    }

    public void setMass_c(Double mass_c) {
        this.mass_c = mass_c;
    }

    public Double getMass_d() {
        return this.mass_d;
    }

    public void setMass_d(Double mass_d) {
        this.mass_d = mass_d;
    }

    public Double getMass_e() {
        return this.mass_e;
    }

    public void setMass_e(Double mass_e) {
        this.mass_e = mass_e;
    }

    public Double getMass_f() {
        return this.mass_f;
    }

    public void setMass_f(Double mass_f) {
        this.mass_f = mass_f;
    }
    


    public Long getFlag_sfr() {
        return flag_sfr;
    }

    public void setFlag_sfr(Long flag_sfr) {
        this.flag_sfr = flag_sfr;
    }

    public Long getFlag_feedback() {
        return flag_feedback;
    }

    public void setFlag_feedback(Long flag_feedback) {
        this.flag_feedback = flag_feedback;
    }

    public Long getFlag_cooling() {
        return flag_cooling;
    }

    public void setFlag_cooling(Long flag_cooling) {
        this.flag_cooling = flag_cooling;
    }
    
    /**
     * Returns the value taken from getFileOrdinal at construction, unless setOrdinal has replaced
     * it since.
     */
    public Long getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(Long ordinal) {
        this.ordinal = ordinal;
    }

	public Long getFileId() {
		return fileId;
	}

	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}

	public Long getSnapshot_id() {
		return snapshot_id;
	}

	/**
	 * The parameter is called snapshotNumber, but it is stored in snapshot_id, the field that
	 * getSnapshot_id returns.
	 */
	public void setSnapshot_id(Long snapshotNumber) {
		this.snapshot_id = snapshotNumber;
	}

}
