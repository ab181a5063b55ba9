/*
 * Function metadata repository; findAllByOrderById returns every function sorted ascending by id.
 */
package pl.edu.sybeto.cocos.services.repository;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

import pl.edu.sybeto.cocos.services.api.model.metadata.CocosFunction;

public interface CocosFunctionRepository extends JpaRepository<CocosFunction, Long> {

    List<CocosFunction> findAllByOrderById();
}
