package pl.edu.sybeto.cocos.services.api.model;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Version;

/**
 * Entity with optimistic locking: a save of a stale copy fails.
 */
@MappedSuperclass
public abstract class CocosVersionedBean extends CocosBean {

    private static final long serialVersionUID = 2519263437722263722L;

    /**
     * The persistence provider raises the version on each update and checks it, so saving a copy
     * loaded before another save fails.
     */
    @Version
    @Column(name = "VERSION")
    private Long version;

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }
}
