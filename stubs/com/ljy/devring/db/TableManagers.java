// Stands for DevRing's lookup of the table managers (DevRing is not served): entity class -> manager.
package com.ljy.devring.db;

import java.util.HashMap;
import java.util.Map;

public class TableManagers {

    private static final Map<Class<?>, GreenTableManager<?, Long>> MANAGERS = new HashMap<>();

    public static void register(Class<?> entityClass, GreenTableManager<?, Long> manager) {
        MANAGERS.put(entityClass, manager);
    }

    @SuppressWarnings("unchecked")
    public static <M> GreenTableManager<M, Long> get(Class<M> entityClass) {
        return (GreenTableManager<M, Long>) MANAGERS.get(entityClass);
    }
}
