/*
 * Reads stored email domains inside read-only transactions. It can return all domain names in id
 * order, or tell whether one named domain is marked trusted.
 */
package pl.edu.sybeto.cocos.services.impl;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.cocos.services.api.CocosUserDomainService;
import pl.edu.sybeto.cocos.services.api.exceptions.CocosNotImplementedException;
import pl.edu.sybeto.cocos.services.api.model.CocosUserDomain;
import pl.edu.sybeto.cocos.services.api.utils.filter.UserDomainFilter;
import pl.edu.sybeto.cocos.services.repository.CocosUserDomainRepository;

/**
 * The domains of the users' email addresses (seeded); registration takes the trusted ones.
 */
@Service
@Transactional(readOnly = true)
public class CocosUserDomainServiceImpl implements CocosUserDomainService {

    @Autowired
    private CocosUserDomainRepository domainRepository;

    @Override
    public List<String> fetchAllDomains() {
        // Loads every domain entity sorted ascending by id and keeps only its name, so the list
        // follows id order, not alphabetical order. An empty table gives an empty list.
        return domainRepository.findAll(new Sort("id")).stream().map(CocosUserDomain::getDomainName).collect(Collectors.toList());
    }

    @Override
    public boolean isTrusted(String domain) {
        // The lookup uses the exact domain name through the derived query, so a different spelling
        // or case matches nothing.
        CocosUserDomain userDomain = domainRepository.findByDomainName(domain);
        // A name with no stored domain counts as untrusted, so true comes back only for a stored
        // domain whose trusted flag is set.
        return userDomain != null && userDomain.getTrusted();
    }

    @Override
    public Page<CocosUserDomain> fetchAll(UserDomainFilter filter, Pageable pageRequest) {
        throw new CocosNotImplementedException();
    }

    @Override
    public CocosUserDomain saveOrUpdate(CocosUserDomain userDomain) {
        throw new CocosNotImplementedException();
    }

    @Override
    public void changeTrust(Long id, boolean trust) {
        throw new CocosNotImplementedException();
    }

    @Override
    public CocosUserDomain fetchDomainByUsername(String username) {
        throw new CocosNotImplementedException();
    }

    @Override
    public CocosUserDomain fetchDomainById(Long id) {
        throw new CocosNotImplementedException();
    }

    @Override
    public CocosUserDomain fetchDomainByName(String name) {
        throw new CocosNotImplementedException();
    }
}
