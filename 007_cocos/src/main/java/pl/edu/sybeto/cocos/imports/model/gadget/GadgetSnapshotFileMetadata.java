/*
 * Holds the metadata of one snapshot file: the common header from GadgetFileMetadata plus three
 * six-slot groups (npart, npartTotal, mass) and three flag values. Each group is stored as six
 * separate fields suffixed _a to _f. Two views reach these fields: list accessors that pack or
 * unpack all six at once, with list index 0 to 5 mapping to slots a to f, and per-slot getters and
 * setters. Both views read and write the same fields, so setNpart followed by setNpart_c changes
 * only slot c of the six just set. Instances are filled through setters after the implicit
 * no-argument constructor.
 */
package pl.edu.sybeto.cocos.imports.model.gadget;

import java.util.Arrays;
import java.util.List;

public class GadgetSnapshotFileMetadata extends GadgetFileMetadata {
    private static final long serialVersionUID = -8148952413297600287L;

    private Long npart_a;
    private Long npart_b;
    private Long npart_c;
    private Long npart_d;
    private Long npart_e;
    private Long npart_f;
    private Long npartTotal_a;
    private Long npartTotal_b;
    private Long npartTotal_c;
    private Long npartTotal_d;
    private Long npartTotal_e;
    private Long npartTotal_f;
    private Double mass_a;
    private Double mass_b;
    private Double mass_c;
    private Double mass_d;
    private Double mass_e;
    private Double mass_f;
    /**
     * The flags are kept as Long values exactly as read. Nothing here interprets them or limits
     * them to 0 and 1.
     */
    private Long flag_sfr;
    private Long flag_feedback;
    private Long flag_cooling;

    /**
     * Unpacks list index i into slot a+i. For [10, 20, 0, 0, 5, 0], npart_a becomes 10, npart_b 20
     * and npart_e 5. The list needs at least six elements, and elements past index 5 are ignored.
     * A shorter list throws IndexOutOfBoundsException after the earlier slots are already
     * assigned: a four-element list updates a to d and leaves e and f as they were. A null list
     * throws NullPointerException, and null elements are stored as null.
     */
    public void setNpart(List<Long> npart) {
        this.npart_a = npart.get(0);
        this.npart_b = npart.get(1);
        this.npart_c = npart.get(2);
        this.npart_d = npart.get(3);
        this.npart_e = npart.get(4);
        this.npart_f = npart.get(5);
    }

    /**
     * Builds a new fixed-size list from the current field values on each call. Calling set on the
     * returned list changes only the list's own array, not these fields, and add or remove throw
     * UnsupportedOperationException.
     */
    public List<Long> getNpart() {
        return Arrays.asList(npart_a, npart_b, npart_c, npart_d, npart_e, npart_f);
    }

    /**
     * Uses the same index-to-slot rule as setNpart, with the same six-element requirement and the
     * same partial update when the list is short.
     */
    public void setNpartTotal(List<Long> npartTotal) {
        this.npartTotal_a = npartTotal.get(0);
        this.npartTotal_b = npartTotal.get(1);
        this.npartTotal_c = npartTotal.get(2);
        this.npartTotal_d = npartTotal.get(3);
        this.npartTotal_e = npartTotal.get(4);
        this.npartTotal_f = npartTotal.get(5);
    }

    /**
     * Like getNpart, this returns a fresh fixed-size list of the six values. Later changes to the
     * fields do not show up in a list taken earlier.
     */
    public List<Long> getNpartTotal() {
        return Arrays.asList(npartTotal_a, npartTotal_b, npartTotal_c, npartTotal_d, npartTotal_e, npartTotal_f);
    }

    /**
     * Unpacks the six Double mass slots by index 0 to 5. A list shorter than six throws after
     * assigning the leading slots, as in setNpart, and extra elements are ignored.
     */
    public void setMass(List<Double> mass) {
        this.mass_a = mass.get(0);
        this.mass_b = mass.get(1);
        this.mass_c = mass.get(2);
        this.mass_d = mass.get(3);
        this.mass_e = mass.get(4);
        this.mass_f = mass.get(5);
    }

    /**
     * This list is rebuilt from the six mass fields on every call, so it reflects any per-slot
     * setter calls made since the last setMass.
     */
    public List<Double> getMass() {
        return Arrays.asList(mass_a, mass_b, mass_c, mass_d, mass_e, mass_f);
    }

    /**
     * The per-slot accessors share fields with the list views above, so getNpart().get(0) and
     * getNpart_a() always return the same value.
     */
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
     * The npartTotal slot accessors are plain field access. Nothing compares them with the npart
     * slots, so a total smaller than its per-file count is stored without complaint.
     */
    public Long getNpartTotal_a() {
        return npartTotal_a;
    }

    public void setNpartTotal_a(Long npartTotal_a) {
        this.npartTotal_a = npartTotal_a;
    }

    public Long getNpartTotal_b() {
        return npartTotal_b;
    }

    public void setNpartTotal_b(Long npartTotal_b) {
        this.npartTotal_b = npartTotal_b;
    }

    public Long getNpartTotal_c() {
        return npartTotal_c;
    }

    public void setNpartTotal_c(Long npartTotal_c) {
        this.npartTotal_c = npartTotal_c;
    }

    public Long getNpartTotal_d() {
        return npartTotal_d;
    }

    public void setNpartTotal_d(Long npartTotal_d) {
        this.npartTotal_d = npartTotal_d;
    }

    public Long getNpartTotal_e() {
        return npartTotal_e;
    }

    public void setNpartTotal_e(Long npartTotal_e) {
        this.npartTotal_e = npartTotal_e;
    }

    public Long getNpartTotal_f() {
        return npartTotal_f;
    }

    public void setNpartTotal_f(Long npartTotal_f) {
        this.npartTotal_f = npartTotal_f;
    }

    /**
     * The mass slot accessors read and write the same fields that setMass and getMass use.
     */
    public Double getMass_a() {
        return mass_a;
    }

    public void setMass_a(Double mass_a) {
        this.mass_a = mass_a;
    }

    public Double getMass_b() {
        return mass_b;
    }

    public void setMass_b(Double mass_b) {
        this.mass_b = mass_b;
    }

    public Double getMass_c() {
        return mass_c;
    }

    public void setMass_c(Double mass_c) {
        this.mass_c = mass_c;
    }

    public Double getMass_d() {
        return mass_d;
    }

    public void setMass_d(Double mass_d) {
        this.mass_d = mass_d;
    }

    public Double getMass_e() {
        return mass_e;
    }

    public void setMass_e(Double mass_e) {
        this.mass_e = mass_e;
    }

    public Double getMass_f() {
        return mass_f;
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

}
