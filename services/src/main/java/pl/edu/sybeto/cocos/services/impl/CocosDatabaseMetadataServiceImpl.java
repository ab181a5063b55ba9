package pl.edu.sybeto.cocos.services.impl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.cocos.services.api.CocosDatabaseMetadataService;
import pl.edu.sybeto.cocos.services.api.exceptions.CocosNotImplementedException;
import pl.edu.sybeto.cocos.services.api.model.CocosSimulation;
import pl.edu.sybeto.cocos.services.api.model.metadata.CocosMetadata;
import pl.edu.sybeto.cocos.services.api.model.metadata.CocosUserTable;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryExecution;
import pl.edu.sybeto.cocos.services.api.model.query.CocosUserCreateTableQuery;
import pl.edu.sybeto.cocos.services.repository.CocosFunctionRepository;
import pl.edu.sybeto.cocos.services.repository.CocosTableRepository;

/**
 * The tables of a simulation and the functions that queries may call. User tables come with the
 * user tables work and answer as not implemented until then.
 */
@Service
@Transactional(readOnly = true)
public class CocosDatabaseMetadataServiceImpl implements CocosDatabaseMetadataService {

    @Autowired
    private CocosTableRepository tableRepository;

    @Autowired
    private CocosFunctionRepository functionRepository;

    @Override
    public CocosMetadata getMetadata(CocosSimulation simulation) {
        return new CocosMetadata(tableRepository.findBySimulationOrderById(simulation), functionRepository.findAllByOrderById());
    }

    @Override
    public List<CocosUserTable> getUserTables(CocosSimulation simulation) {
        throw new CocosNotImplementedException();
    }

    @Override
    public CocosUserTable getUserTableByName(String tableName) {
        throw new CocosNotImplementedException();
    }

    @Override
    public CocosUserTable getUserTableByName(String tableName, Long userId) {
        throw new CocosNotImplementedException();
    }

    @Override
    public String getUserDatabasePlaceholder() {
        throw new CocosNotImplementedException();
    }

    @Override
    public CocosQueryExecution getSampleData(String placeholderName) {
        throw new CocosNotImplementedException();
    }

    @Override
    public CocosQueryExecution getSampleData(String placeholderName, Long userId) {
        throw new CocosNotImplementedException();
    }

    @Override
    public void buildUserTableFromQuery(CocosUserCreateTableQuery query) {
        throw new CocosNotImplementedException();
    }
}
