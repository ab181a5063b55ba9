package pl.edu.sybeto.cocos.services.api.utils.filter;

import lombok.Getter;
import lombok.Setter;

/**
 * Filter that can be used to query user domains
 */
@Getter
@Setter
public class UserDomainFilter extends BaseInquiry {

    /**
     * name of the domain
     */
    private String domainName;
    /**
     * information whether the domain is trusted or not
     */
    private Boolean trusted;
}
