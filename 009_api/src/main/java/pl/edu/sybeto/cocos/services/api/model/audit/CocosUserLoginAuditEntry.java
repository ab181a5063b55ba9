/*
 * Concrete audit entry for user logins, stored with LOGIN in the audit table's discriminator
 * column.
 */
package pl.edu.sybeto.cocos.services.api.model.audit;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue(value="LOGIN")
public class CocosUserLoginAuditEntry extends CocosUserAuditEntryBase {

    private static final long serialVersionUID = 5440396791042781019L;

}
