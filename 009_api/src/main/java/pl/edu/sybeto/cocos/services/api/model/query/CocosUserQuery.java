/*
 * JPA query entity stored under discriminator USER, with no fields of its own beyond its parent's.
 */
package pl.edu.sybeto.cocos.services.api.model.query;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("USER")
public class CocosUserQuery extends CocosUserQueryBase {

	private static final long serialVersionUID = -3212004303805082241L;

	
}
