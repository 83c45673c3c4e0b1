/*
 * Subclasses pass their entity class, and the container injects the entity manager into the
 * protected field.
 */
package com.galroto.ctf.common.repository;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Stores and finds entities of one type through the container's entity manager.
 */
public abstract class BaseRepository<T> {
    @PersistenceContext
    protected EntityManager entityManager;

    protected final Class<T> entityClass;

    protected BaseRepository(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    protected EntityManager getEntityManager() {
        return entityManager;
    }

    /**
     * persist makes the entity managed, and it is written when the persistence context flushes;
     * outside a container the field is null.
     */
    public void create(T entity) {
        entityManager.persist(entity);
    }
}
