/*
 * Abstract root of all audit entries, stored together in the COCOS_AUDIT_ENTRY table and told
 * apart by the string in the indexed AUDIT_ENTRY_TYPE column. Each concrete subclass supplies its
 * own discriminator value. force=true makes Hibernate add a discriminator condition to queries on
 * this hierarchy, so queries return only rows whose type matches a mapped subclass.
 */
package pl.edu.sybeto.cocos.services.api.model.audit;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.DiscriminatorOptions;

import pl.edu.sybeto.cocos.services.api.model.CocosBean;

@Entity
@Table(name="COCOS_AUDIT_ENTRY",
        indexes=@Index(name = "COCOS_AUDIT_ENTRY_DISCRIMINATOR_IDX", unique = false,  columnList="AUDIT_ENTRY_TYPE"))
@SequenceGenerator(name="idGenerator", sequenceName="COCOS_AUDIT_ENTRY_SEQ")
@Inheritance(strategy=InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(
    name="AUDIT_ENTRY_TYPE", 
    discriminatorType=DiscriminatorType.STRING 
)
@DiscriminatorOptions(force=true)
public abstract class CocosAuditEntry extends CocosBean {
    
    private static final long serialVersionUID = 1456913727980674373L;
    
    @Column(name = "ENTRY_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date entryDate = new Date();
    
    public Date getEntryDate() {
        return entryDate;
    }
    public void setEntryDate(Date entryDate) {
        this.entryDate = entryDate;
    }
}
