/*
 * Extends the shared per-group fields of FofGroupElement with two Long values and seven Double
 * values, giving a record that is filled through setters or cloned through the copy constructor.
 * Copying chains upward: FileBean copies the identifiers, FofGroupElement copies its fields, and
 * then this class copies its own. One call therefore yields a copy holding the same values for
 * every field in the hierarchy.
 */
package pl.edu.sybeto.cocos.imports.model.gadget;

public class Fof extends  FofGroupElement{

    /** serialVersionUID */
    private static final long serialVersionUID = -3652024973456094198L;

    private Long nsubs;
    private Long firstSub;
    
    /**
     * Declared separately from Subhalo's mass field. The two classes share FofGroupElement but not
     * this value.
     */
    private Double mass;
    private Double m_mean200;
    private Double r_mean200;
    private Double m_crit200;
    private Double r_crit200;
    private Double m_tophat;
    private Double r_tophat;
    
    /**
     * Declared explicitly because writing the copy constructor removes Java's implicit no-argument
     * constructor.
     */
    public Fof() {
    }

    /**
     * Any field added to this class must also be assigned here, or copies will silently leave it
     * null.
     */
    public Fof(Fof fof) {
        super(fof);
        nsubs = fof.nsubs;
        firstSub = fof.firstSub;
        mass = fof.mass;
        m_mean200 = fof.m_mean200;
        r_mean200 = fof.r_mean200;
        m_crit200 = fof.m_crit200;
        r_crit200 = fof.r_crit200;
        m_tophat = fof.m_tophat;
        r_tophat =fof.r_tophat; 
    }

    public Long getNsubs() {
        return nsubs;
    }

    public void setNsubs(Long nsubs) {
        this.nsubs = nsubs;
    }

    public Long getFirstSub() {
        return firstSub;
    }

    public void setFirstSub(Long firstSub) {
        this.firstSub = firstSub;
    }

    public Double getMass() {
        return mass;
    }

    public void setMass(Double mass) {
        this.mass = mass;
    }

    public Double getM_mean200() {
        return m_mean200;
    }

    public void setM_mean200(Double m_mean200) {
        this.m_mean200 = m_mean200;
    }

    public Double getR_mean200() {
        return r_mean200;
    }

    public void setR_mean200(Double r_mean200) {
        this.r_mean200 = r_mean200;
    }

    public Double getM_crit200() {
        return m_crit200;
    }

    public void setM_crit200(Double m_crit200) {
        this.m_crit200 = m_crit200;
    }

    public Double getR_crit200() {
        return r_crit200;
    }

    public void setR_crit200(Double r_crit200) {
        this.r_crit200 = r_crit200;
    }

    public Double getM_tophat() {
        return m_tophat;
    }

    public void setM_tophat(Double m_tophat) {
        this.m_tophat = m_tophat;
    }

    public Double getR_tophat() {
        return r_tophat;
    }

    public void setR_tophat(Double r_tophat) {
        this.r_tophat = r_tophat;
    }
}
