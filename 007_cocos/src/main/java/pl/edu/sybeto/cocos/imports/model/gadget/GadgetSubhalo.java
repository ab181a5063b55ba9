/*
 * Represents one subhalo record. It holds the len, position, velocity and per-type columns
 * inherited from GadgetFofGroupElement. On top of those it adds grNr, subParent, subMostBoundId,
 * mass, subVelDisp, subVmax, subVmaxRad, subHalfMassRad and subMassInRad. It also adds cm and spin
 * vectors and two six-slot per-type groups. The nine scalar fields have getters and setters; the
 * vector and per-type fields have getters only. The copy constructor chains through
 * GadgetFofGroupElement and GadgetFileBean, so a copy also carries the file identifiers and every
 * inherited column.
 */
package pl.edu.sybeto.cocos.imports.model.gadget;

public class GadgetSubhalo extends GadgetFofGroupElement {

    private static final long serialVersionUID = 7200465546317409266L;
    /**
     * grNr and subParent are plain Longs. Nothing here links them to a GadgetFof or another
     * GadgetSubhalo object, or checks them against any count.
     */
    private Long grNr;
    private Long subParent;
    private Long subMostBoundId;
    /**
     * This mass is separate from the inherited massType slots and from GadgetFof's own mass field.
     * Each class keeps its own value, and nothing here derives one from another.
     */
    private Double mass;
    private Double subVelDisp;
    private Double subVmax;
    private Double subVmaxRad;
    private Double subHalfMassRad;
    private Double subMassInRad;
    /**
     * The cm, spin and two per-type groups are protected and have no setters here. Values reach
     * them through the copy constructor or through direct field writes from code in this package
     * or a subclass, since protected access allows both.
     */
    protected Double cm_x;
    protected Double cm_y;
    protected Double cm_z;
    protected Double spin_x;
    protected Double spin_y;
    protected Double spin_z;
    /**
     * These slots use the same a-to-f suffix scheme as the inherited massType and lenType slots
     * and the subMassInRadType group below. Each slot is an independent nullable Double.
     */
    protected Double subHalfMassRadType_a;
    protected Double subHalfMassRadType_b;
    protected Double subHalfMassRadType_c;
    protected Double subHalfMassRadType_d;
    protected Double subHalfMassRadType_e;
    protected Double subHalfMassRadType_f;
    protected Double subMassInRadType_a;
    protected Double subMassInRadType_b;
    protected Double subMassInRadType_c;
    protected Double subMassInRadType_d;
    protected Double subMassInRadType_e;
    protected Double subMassInRadType_f;

    public GadgetSubhalo() {
    }

    /**
     * super(subhalo) copies the file identifiers and all inherited columns first, then the 27
     * fields declared here: nine scalars, six vector components and twelve per-type slots. This
     * constructor is one of the few ways the getter-only fields get values, so a field added later
     * must be copied here or copies will leave it null. A null argument throws
     * NullPointerException inside the superclass chain.
     */
    public GadgetSubhalo(GadgetSubhalo subhalo) {
        super(subhalo);
        this.grNr = subhalo.grNr;
        this.subParent = subhalo.subParent;
        this.subMostBoundId = subhalo.subMostBoundId;
        this.mass = subhalo.mass;
        this.subVelDisp = subhalo.subVelDisp;
        this.subVmax = subhalo.subVmax;
        this.subVmaxRad = subhalo.subVmaxRad;
        this.subHalfMassRad = subhalo.subHalfMassRad;
        this.subMassInRad = subhalo.subMassInRad;
        this.cm_x = subhalo.cm_x;
        this.cm_y = subhalo.cm_y;
        this.cm_z = subhalo.cm_z;
        this.spin_x = subhalo.spin_x;
        this.spin_y = subhalo.spin_y;
        this.spin_z = subhalo.spin_z;
        this.subHalfMassRadType_a = subhalo.subHalfMassRadType_a;
        this.subHalfMassRadType_b = subhalo.subHalfMassRadType_b;
        this.subHalfMassRadType_c = subhalo.subHalfMassRadType_c;
        this.subHalfMassRadType_d = subhalo.subHalfMassRadType_d;
        this.subHalfMassRadType_e = subhalo.subHalfMassRadType_e;
        this.subHalfMassRadType_f = subhalo.subHalfMassRadType_f;
        this.subMassInRadType_a = subhalo.subMassInRadType_a;
        this.subMassInRadType_b = subhalo.subMassInRadType_b;
        this.subMassInRadType_c = subhalo.subMassInRadType_c;
        this.subMassInRadType_d = subhalo.subMassInRadType_d;
        this.subMassInRadType_e = subhalo.subMassInRadType_e;
        this.subMassInRadType_f = subhalo.subMassInRadType_f;
    }

    public Long getGrNr() {
        return grNr;
    }

    public void setGrNr(Long grNr) {
        this.grNr = grNr;
    }

    public Long getSubParent() {
        return subParent;
    }

    public void setSubParent(Long subParent) {
        this.subParent = subParent;
    }

    public Long getSubMostBoundId() {
        return subMostBoundId;
    }

    public void setSubMostBoundId(Long subMostBoundId) {
        this.subMostBoundId = subMostBoundId;
    }

    /**
     * This returns only the field declared here. Because GadgetFof is a sibling class and not a
     * superclass, this getter does not override or hide GadgetFof.getMass.
     */
    public Double getMass() {
        return mass;
    }

    public void setMass(Double mass) {
        this.mass = mass;
    }

    public Double getSubVelDisp() {
        return subVelDisp;
    }

    public void setSubVelDisp(Double subVelDisp) {
        this.subVelDisp = subVelDisp;
    }

    public Double getSubVmax() {
        return subVmax;
    }

    public void setSubVmax(Double subVmax) {
        this.subVmax = subVmax;
    }

    public Double getSubVmaxRad() {
        return subVmaxRad;
    }

    public void setSubVmaxRad(Double subVmaxRad) {
        this.subVmaxRad = subVmaxRad;
    }

    public Double getSubHalfMassRad() {
        return subHalfMassRad;
    }

    public void setSubHalfMassRad(Double subHalfMassRad) {
        this.subHalfMassRad = subHalfMassRad;
    }

    public Double getSubMassInRad() {
        return subMassInRad;
    }

    public void setSubMassInRad(Double subMassInRad) {
        this.subMassInRad = subMassInRad;
    }

    /**
     * The vector getters return the stored wrappers, which are null for any component never
     * assigned.
     */
    public Double getCm_x() {
        return cm_x;
    }

    public Double getCm_y() {
        return cm_y;
    }

    public Double getCm_z() {
        return cm_z;
    }

    public Double getSpin_x() {
        return spin_x;
    }

    public Double getSpin_y() {
        return spin_y;
    }

    public Double getSpin_z() {
        return spin_z;
    }

    /**
     * The per-type getters return the raw slot one at a time. There is no list view like the ones
     * in GadgetSnapshotFileMetadata, so callers read each slot separately.
     */
    public Double getSubHalfMassRadType_a() {
        return subHalfMassRadType_a;
    }

    public Double getSubHalfMassRadType_b() {
        return subHalfMassRadType_b;
    }

    public Double getSubHalfMassRadType_c() {
        return subHalfMassRadType_c;
    }

    public Double getSubHalfMassRadType_d() {
        return subHalfMassRadType_d;
    }

    public Double getSubHalfMassRadType_e() {
        return subHalfMassRadType_e;
    }

    public Double getSubHalfMassRadType_f() {
        return subHalfMassRadType_f;
    }

    /**
     * The mass-in-radius slots are independent of subMassInRad. The class never sums the six slots
     * or compares them with that scalar.
     */
    public Double getSubMassInRadType_a() {
        return subMassInRadType_a;
    }

    public Double getSubMassInRadType_b() {
        return subMassInRadType_b;
    }

    public Double getSubMassInRadType_c() {
        return subMassInRadType_c;
    }

    public Double getSubMassInRadType_d() {
        return subMassInRadType_d;
    }

    public Double getSubMassInRadType_e() {
        return subMassInRadType_e;
    }

    public Double getSubMassInRadType_f() {
        return subMassInRadType_f;
    }
}
