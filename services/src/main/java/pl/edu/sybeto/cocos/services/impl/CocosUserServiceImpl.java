/*
 * Authenticates username and password logins against stored users, and creates, unlocks and looks
 * up users through the user repository. authenticate compares the BCrypt hash first and checks the
 * enabled and locked flags after that. On success it returns a token holding the username and the
 * user's role names. getCurrentUser later finds the user again by the name of the authentication
 * in the security context. Writes run in the class-level transaction and reads in read-only ones.
 */
package pl.edu.sybeto.cocos.services.impl;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.cocos.services.api.CocosUserService;
import pl.edu.sybeto.cocos.services.api.exceptions.CocosNotImplementedException;
import pl.edu.sybeto.cocos.services.api.model.CocosGrantedAuthority;
import pl.edu.sybeto.cocos.services.api.model.CocosRole;
import pl.edu.sybeto.cocos.services.api.model.CocosUser;
import pl.edu.sybeto.cocos.services.api.utils.filter.UserFilter;
import pl.edu.sybeto.cocos.services.repository.CocosUserRepository;

/**
 * The portal's accounts, and the authentication provider of the login: passwords are kept as
 * BCrypt hashes; a logged-in caller's authentication is named by the username (the email address).
 */
@Service
@Transactional
public class CocosUserServiceImpl implements CocosUserService {

    /**
     * One encoder does the encode in createUser and the matches in authenticate. BCrypt salts each
     * hash, so the same password encoded twice gives different strings, and only matches can
     * compare a password with a stored hash.
     */
    private final PasswordEncoder passwordEncoder = new BCryptPasswordEncoder();

    @Autowired
    private CocosUserRepository userRepository;

    @Override
    @Transactional(readOnly = true)
    public Authentication authenticate(Authentication authentication) {
        // The login name is the username, and an unknown name gives null here.
        CocosUser user = userRepository.findByUsername(authentication.getName());
        // An unknown user and a wrong password raise the same exception with the same message.
        // String.valueOf turns null credentials into the text "null", which is then compared like
        // any password.
        if (user == null || !passwordEncoder.matches(String.valueOf(authentication.getCredentials()), user.getPassword())) {
            throw new BadCredentialsException("Bad credentials");
        }
        // The flag checks run only after the password has matched. A user who is both disabled and
        // locked gets DisabledException.
        if (!user.isEnabled()) {
            throw new DisabledException("User is disabled");
        }
        if (!user.isAccountNonLocked()) {
            throw new LockedException("User account is locked");
        }
        // Copies each stored authority's string into a SimpleGrantedAuthority, so the returned
        // token holds none of the user's entities.
        List<GrantedAuthority> authorities = user.getAuthorities().stream()
                .map(authority -> new SimpleGrantedAuthority(authority.getAuthority())).collect(Collectors.toList());
        // The three-argument constructor marks the token authenticated. The principal is the
        // username string and the credentials are null, so the password is not kept in the result.
        return new UsernamePasswordAuthenticationToken(user.getUsername(), null, authorities);
    }

    @Override
    public boolean supports(Class<?> authentication) {
        // Accepts UsernamePasswordAuthenticationToken and its subclasses, and no other
        // authentication type.
        return UsernamePasswordAuthenticationToken.class.isAssignableFrom(authentication);
    }

    @Override
    public CocosUser createUser(String username, String password, boolean enabled, boolean accountNonLocked, List<CocosRole> roles) {
        CocosUser user = new CocosUser();
        user.setUsername(username);
        // Only the BCrypt hash is stored, not the given password.
        user.setPassword(passwordEncoder.encode(password));
        user.setEnabled(enabled);
        user.setAccountNonLocked(accountNonLocked);
        // Each role becomes a new authority linked to the user from both sides. An empty role list
        // gives a user with no authorities.
        for (CocosRole role : roles) {
            CocosGrantedAuthority authority = new CocosGrantedAuthority();
            authority.setRole(role);
            authority.setUser(user);
            user.getAuthorities().add(authority);
        }
        return userRepository.save(user);
    }

    @Override
    public void unlockUser(Long userId) {
        // There is no save call: the user found here is managed in this transaction, so JPA writes
        // the changed flag at commit.
        userRepository.findOne(userId).setAccountNonLocked(true);
    }

    @Override
    @Transactional(readOnly = true)
    public boolean userExists(String username) {
        return userRepository.findByUsername(username) != null;
    }

    @Override
    @Transactional(readOnly = true)
    public CocosUser fetchUser(String username) {
        return userRepository.findByUsername(username);
    }

    @Override
    @Transactional(readOnly = true)
    public CocosUser fetchUser(Long id) {
        return userRepository.findOne(id);
    }

    @Override
    @Transactional(readOnly = true)
    public CocosUser getCurrentUser() {
        // Uses the name of the current thread's authentication. For tokens built by authenticate
        // this is the username, so the same user is found again.
        return userRepository.findByUsername(SecurityContextHolder.getContext().getAuthentication().getName());
    }

    @Override
    public CocosUser changePassword(String password, String oldPassword) {
        throw new CocosNotImplementedException();
    }

    @Override
    public void lockUser(Long userId) {
        throw new CocosNotImplementedException();
    }

    @Override
    public void disableUser(Long userId) {
        throw new CocosNotImplementedException();
    }

    @Override
    public void enableUser(Long userId) {
        throw new CocosNotImplementedException();
    }

    @Override
    public List<String> fetchAdminsEmails() {
        throw new CocosNotImplementedException();
    }

    @Override
    public Page<CocosUser> fetchAll(UserFilter filter, Pageable pageRequest) {
        throw new CocosNotImplementedException();
    }

    @Override
    public void updateUserProperties(CocosUser user) {
        throw new CocosNotImplementedException();
    }
}
