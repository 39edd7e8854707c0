package com.pritelor.interfaces;

/** Gives cached objects by id. */
public interface DAO<T> {

    T get(String id);
}
