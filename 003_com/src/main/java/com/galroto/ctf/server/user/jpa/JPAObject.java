/*
 * Gives mapped JPA entities a string id and a creation timestamp, both filled in by a pre-persist
 * callback just before the first insert.
 */
package com.galroto.ctf.server.user.jpa;

import java.util.Date;
import java.util.UUID;

import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Base of the server's JPA entities: an id and the creation date, both set when first stored.
 */
@MappedSuperclass
public abstract class JPAObject {
    @Id
    private String id;

    @Temporal(TemporalType.TIMESTAMP)
    private Date dateCreated;

    @PrePersist
    void beforeFirstStore() {
        // Only fills what is missing: an id already set is kept, and otherwise a random UUID
        // string becomes the key. A creation date set beforehand is kept the same way.
        id = id == null ? UUID.randomUUID().toString() : id;
        dateCreated = dateCreated == null ? new Date() : dateCreated;
    }

    public String getId() {
        return id;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }
}
