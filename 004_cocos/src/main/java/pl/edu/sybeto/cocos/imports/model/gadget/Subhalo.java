/*
 * Extends FofGroupElement with three Long values, a mass, five further Double values, cm and spin
 * vectors split into x, y and z, and two more sets of six lettered values. The scalar fields have
 * getters and setters. The vector and lettered fields have getters only. Copying chains through
 * FofGroupElement and FileBean, so a copy holds every field of the hierarchy.
 */
package pl.edu.sybeto.cocos.imports.model.gadget;

public class Subhalo extends FofGroupElement {
    /** serialVersionUID */
    private static final long serialVersionUID = 7200465546317409266L;

    private Long grNr;
    private Long subParent;
    private Long subMostBoundId;
    /**
     * Separate from Fof's mass field. Code that holds either record as a FofGroupElement must cast
     * to the concrete class to reach its mass.
     */
    private Double mass;

    private Double subVelDisp;
    private Double subVmax;
    private Double subVmaxRad;
    private Double subHalfMassRad;
    private Double subMassInRad;

    /**
     * This class has no setter for this field or any field below it. They are assigned by direct
     * field access, which protected allows from this package or a subclass, or by the copy
     * constructor.
     */
    protected Double cm_x;
    protected Double cm_y;
    protected Double cm_z;
    
    protected Double spin_x;
    protected Double spin_y;
    protected Double spin_z;
    
    /**
     * Six lettered slots that parallel those in FofGroupElement. Each is stored on its own, and no
     * relation to subHalfMassRad is checked.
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

    /**
     * Declared explicitly because the copy constructor would otherwise remove the implicit
     * no-argument constructor. It leaves every field null.
     */
    public Subhalo() {
    }

    /**
     * Assigns all twenty-seven fields declared here after super copies the inherited ones. A null
     * argument fails with NullPointerException inside FileBean's copy constructor. The values are
     * immutable boxed numbers, so the copy shares no mutable state with the original. Any field
     * added here must also be copied here, or copies will leave it null.
     */
    public Subhalo(Subhalo subhalo) {
        super(subhalo);
        grNr = subhalo.grNr;
        subParent = subhalo.subParent;
        subMostBoundId = subhalo.subMostBoundId;
        mass = subhalo.mass;
        subVelDisp = subhalo.subVelDisp;
        subVmax = subhalo.subVmax;
        subVmaxRad = subhalo.subVmaxRad;
        subHalfMassRad = subhalo.subHalfMassRad;
        subMassInRad = subhalo.subMassInRad;
        cm_x = subhalo.cm_x;
        cm_y = subhalo.cm_y;
        cm_z = subhalo.cm_z;
        spin_x = subhalo.spin_x;
        spin_y = subhalo.spin_y;
        spin_z = subhalo.spin_z;
        subHalfMassRadType_a = subhalo.subHalfMassRadType_a;
        subHalfMassRadType_b = subhalo.subHalfMassRadType_b;
        subHalfMassRadType_c = subhalo.subHalfMassRadType_c;
        subHalfMassRadType_d = subhalo.subHalfMassRadType_d;
        subHalfMassRadType_e = subhalo.subHalfMassRadType_e;
        subHalfMassRadType_f = subhalo.subHalfMassRadType_f;
        subMassInRadType_a = subhalo.subMassInRadType_a;
        subMassInRadType_b = subhalo.subMassInRadType_b;
        subMassInRadType_c = subhalo.subMassInRadType_c;
        subMassInRadType_d = subhalo.subMassInRadType_d;
        subMassInRadType_e = subhalo.subMassInRadType_e;
        subMassInRadType_f = subhalo.subMassInRadType_f;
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
     * Returns null until the field is set by direct access or copied in, since this class has no
     * setter for it.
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
