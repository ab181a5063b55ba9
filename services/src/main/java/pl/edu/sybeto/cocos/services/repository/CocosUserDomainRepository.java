/*
 * Finds a user domain by its exact domain name; the derived query returns null when none matches.
 */
package pl.edu.sybeto.cocos.services.repository;

import org.springframework.data.jpa.repository.JpaRepository;

import pl.edu.sybeto.cocos.services.api.model.CocosUserDomain;

public interface CocosUserDomainRepository extends JpaRepository<CocosUserDomain, Long> {

    CocosUserDomain findByDomainName(String domainName);
}
