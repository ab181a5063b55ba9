package pl.edu.sybeto.cocos.services.api.utils.filter;

/**
 * Filter that can be used to query users
 */
public class UserFilter extends BaseInquiry {
}
