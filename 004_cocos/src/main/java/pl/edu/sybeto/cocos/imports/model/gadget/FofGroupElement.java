/*
 * Holds the values shared by Fof and Subhalo: a length, position and velocity as three components
 * each, and two sets of six per-type values lettered a to f. Subclasses read and write the
 * protected fields directly. len is private and is reached only through getLen and setLen. Copying
 * is layered: FileBean's copy constructor handles the identifiers, this one handles its own
 * fields, and the Fof and Subhalo copy constructors extend it, so each level assigns only the
 * fields it declares.
 */
package pl.edu.sybeto.cocos.imports.model.gadget;

/**
 * Not abstract, so it can also be instantiated on its own, holding only these fields and the
 * inherited identifiers.
 */
public class FofGroupElement extends FileBean {
    /** serialVersionUID */
    private static final long serialVersionUID = -8790036434621724945L;

    /**
     * Private unlike the rest, so subclasses must use getLen and setLen to read or change it.
     */
    private Long len;
    protected Double pos_x;
    protected Double pos_y;
    protected Double pos_z;

    protected Double vel_x;
    protected Double vel_y;
    protected Double vel_z;

    /**
     * The six letters are fixed slots holding one value each. Because the fields are boxed, a slot
     * that is never set stays null rather than zero.
     */
    protected Double massType_a;
    protected Double massType_b;
    protected Double massType_c;
    protected Double massType_d;
    protected Double massType_e;
    protected Double massType_f;

    /**
     * Counterparts of the massType slots, with the same lettering but stored as Long. Nothing here
     * keeps a slot's count and mass consistent.
     */
    protected Long lenType_a;
    protected Long lenType_b;
    protected Long lenType_c;
    protected Long lenType_d;
    protected Long lenType_e;
    protected Long lenType_f;

    /**
     * Declared explicitly because the copy constructor would otherwise remove the implicit
     * no-argument constructor, which the default constructors of Fof and Subhalo call.
     */
    public FofGroupElement() {

    }

    /**
     * Copies all nineteen fields declared here after super copies the identifiers. A null argument
     * throws NullPointerException in FileBean's copy constructor before any field here is read. A
     * field added to this class must also be assigned here.
     */
    public FofGroupElement(FofGroupElement element) {
        super(element);
        len = element.len;
        pos_x = element.pos_x;
        pos_y = element.pos_y;
        pos_z = element.pos_z;
        vel_x = element.vel_x;
        vel_y = element.vel_y;
        vel_z = element.vel_z;
        massType_a = element.massType_a;
        massType_b = element.massType_b;
        massType_c = element.massType_c;
        massType_d = element.massType_d;
        massType_e = element.massType_e;
        massType_f = element.massType_f;
        lenType_a = element.lenType_a;
        lenType_b = element.lenType_b;
        lenType_c = element.lenType_c;
        lenType_d = element.lenType_d;
        lenType_e = element.lenType_e;
        lenType_f = element.lenType_f;
    }

    public Double getPos_x() {
        return pos_x;
    }

    public Double getPos_y() {
        return pos_y;
    }

    public Double getPos_z() {
        return pos_z;
    }

    public Double getVel_x() {
        return vel_x;
    }

    public Double getVel_y() {
        return vel_y;
    }

    public Double getVel_z() {
        return vel_z;
    }

    public Double getMassType_a() {
        return massType_a;
    }

    public Double getMassType_b() {
        return massType_b;
    }

    public Double getMassType_c() {
        return massType_c;
    }

    public Double getMassType_d() {
        return massType_d;
    }

    public Double getMassType_e() {
        return massType_e;
    }

    public Double getMassType_f() {
        return massType_f;
    }

    public Long getLenType_a() {
        return lenType_a;
    }

    public Long getLenType_b() {
        return lenType_b;
    }

    public Long getLenType_c() {
        return lenType_c;
    }

    public Long getLenType_d() {
        return lenType_d;
    }

    public Long getLenType_e() {
        return lenType_e;
    }

    public Long getLenType_f() {
        return lenType_f;
    }

    public void setLen(Long len) {
        this.len = len;
    }

    public Long getLen() {
        return len;
    }

    public void setPos_x(Double pos_x) {
        this.pos_x = pos_x;
    }

    public void setPos_y(Double pos_y) {
        this.pos_y = pos_y;
    }

    public void setPos_z(Double pos_z) {
        this.pos_z = pos_z;
    }

    public void setVel_x(Double vel_x) {
        this.vel_x = vel_x;
    }

    public void setVel_y(Double vel_y) {
        this.vel_y = vel_y;
    }

    public void setVel_z(Double vel_z) {
        this.vel_z = vel_z;
    }

    public void setMassType_a(Double massType_a) {
        this.massType_a = massType_a;
    }

    public void setMassType_b(Double massType_b) {
        this.massType_b = massType_b;
    }

    public void setMassType_c(Double massType_c) {
        this.massType_c = massType_c;
    }

    public void setMassType_d(Double massType_d) {
        this.massType_d = massType_d;
    }

    public void setMassType_e(Double massType_e) {
        this.massType_e = massType_e;
    }

    public void setMassType_f(Double massType_f) {
        this.massType_f = massType_f;
    }

    public void setLenType_a(Long lenType_a) {
        this.lenType_a = lenType_a;
    }

    public void setLenType_b(Long lenType_b) {
        this.lenType_b = lenType_b;
    }

    public void setLenType_c(Long lenType_c) {
        this.lenType_c = lenType_c;
    }

    public void setLenType_d(Long lenType_d) {
        this.lenType_d = lenType_d;
    }

    public void setLenType_e(Long lenType_e) {
        this.lenType_e = lenType_e;
    }

    public void setLenType_f(Long lenType_f) {
        this.lenType_f = lenType_f;
    }

}
