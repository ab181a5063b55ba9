/*
 * Builds the key for a role's access to one simulation: the fixed name simulationAccessRole, the
 * authority string as the primary key and the simulation business id as the secondary key.
 */
package pl.edu.sybeto.cocos.services.api.model.configuration.descriptor;

import org.springframework.security.core.GrantedAuthority;

import pl.edu.sybeto.cocos.services.api.model.configuration.ConfigurationDescriptor;

public class SimulationAccessRoleConfigurationDescriptor extends ConfigurationDescriptor {


    public SimulationAccessRoleConfigurationDescriptor(GrantedAuthority grantedAuthority, String simulationBusinessId) {
        super("simulationAccessRole");
        this.setPrimary(grantedAuthority.getAuthority());
        this.setSecondary(simulationBusinessId);
    }
}
