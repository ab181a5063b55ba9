/*
 * Represents one group record. It holds the len, position, velocity and per-type columns inherited
 * from GadgetFofGroupElement, plus nsubs, firstSub, mass and three mass and radius pairs: mean200,
 * crit200 and tophat. The copy constructor chains through GadgetFofGroupElement and
 * GadgetFileBean, so a copy also carries the file identifiers and every inherited column. All
 * values are nullable wrappers that stay null until their setters are called, and no setter
 * validates or derives anything.
 */
package pl.edu.sybeto.cocos.imports.model.gadget;

public class GadgetFof extends GadgetFofGroupElement {
    private static final long serialVersionUID = -3652024973456094198L;

    private Long nsubs;
    private Long firstSub;
    /**
     * This field is separate from the inherited massType_a to massType_f slots. Nothing here
     * computes one from the other, so each must be set on its own.
     */
    private Double mass;
    /**
     * Each radius is stored next to its mass with the same suffix, but the class never relates the
     * two; they are independent values.
     */
    private Double m_mean200;
    private Double r_mean200;
    private Double m_crit200;
    private Double r_crit200;
    private Double m_tophat;
    private Double r_tophat;

    public GadgetFof() {
    }

    /**
     * super(fof) copies the file identifiers and inherited columns before the nine fields here. A
     * field added to this class but not listed here stays null in copies.
     */
    public GadgetFof(GadgetFof fof) {
        super(fof);
        this.nsubs = fof.nsubs;
        this.firstSub = fof.firstSub;
        this.mass = fof.mass;
        this.m_mean200 = fof.m_mean200;
        this.r_mean200 = fof.r_mean200;
        this.m_crit200 = fof.m_crit200;
        this.r_crit200 = fof.r_crit200;
        this.m_tophat = fof.m_tophat;
        this.r_tophat = fof.r_tophat;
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
