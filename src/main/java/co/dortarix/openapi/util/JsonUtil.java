package co.dortarix.openapi.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.Reader;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;
import org.apache.commons.pool2.impl.GenericObjectPool;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A util class helping to deal with json string
 */
public class JsonUtil {

    private static final Logger logger = LoggerFactory.getLogger(JsonUtil.class);
    /**
     * At most 20 mappers exist at once. With the pool's default settings, a 21st concurrent caller
     * blocks in borrowObject until one is returned.
     */
    private static final int MIN_IDLE = 1, MAX_IDLE = 20, MAX_TOTAL = 20;
    
    /**
     * Each mapper is held by one thread between borrow and return, so mappers are never used
     * concurrently.
     */
    private static final GenericObjectPool<ObjectMapper> OBJECT_MAPPER_POOL = new GenericObjectPool<>(new BasePooledObjectFactory<ObjectMapper>() {
        
        @Override
        public ObjectMapper create() throws Exception {
            ObjectMapper objectMapper = new ObjectMapper();
            // Beans with no properties serialize as {}, and unknown JSON fields are ignored
            // instead of failing.
            objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            return objectMapper;
        }
        
        @Override
        public PooledObject<ObjectMapper> wrap(ObjectMapper objectMapper) {
            return new DefaultPooledObject<>(objectMapper);
        }
    });
    
    static {
        // Static initializers run in order, so the pool already exists here and these limits apply
        // before any borrow.
        GenericObjectPoolConfig poolConfig = new GenericObjectPoolConfig();
        poolConfig.setMinIdle(MIN_IDLE);
        poolConfig.setMaxIdle(MAX_IDLE);
        poolConfig.setMaxTotal(MAX_TOTAL);
        OBJECT_MAPPER_POOL.setConfig(poolConfig);
    }

    /**
     * Transform java object instance to json string. This method is thread-safe.
     * @param value the java object instance
     * @return the json string
     */
    public static String toJSON(Object value) {
        ObjectMapper om = null;
        // If borrowing itself fails, om stays null and the finally block returns nothing.
        try {
            om = OBJECT_MAPPER_POOL.borrowObject();
            logObjectPool();
            return om.writeValueAsString(value);
        } catch (Exception e) {
            // Checked Jackson and pool exceptions are wrapped unchecked, with the original
            // exception as the cause.
            throw new RuntimeException(e);
        } finally {
            // Returned in finally so a failed write still frees its pool slot.
            if (om != null) {
                OBJECT_MAPPER_POOL.returnObject(om);
            }
        }
    }

    /**
     * Both counts are cumulative totals, not the number of mappers in use now.
     */
    public static void logObjectPool() {
        logger.debug("objectMapperPool created {}, borrowed {}", OBJECT_MAPPER_POOL.getCreatedCount(), OBJECT_MAPPER_POOL.getBorrowedCount());
    }

    /**
     * Transform json string to java object. The invoker should provide the className of the object.
     * This method is thread-safe.
     * @param json the json string representing java object instance
     * @param clazz the class of the java object
     * @param <T> the type of the java object
     * @return the java object
     */
    public static <T> T parseJSON(String json, Class<T> clazz) {
        ObjectMapper om = null;
        try {
            om = OBJECT_MAPPER_POOL.borrowObject();
            logObjectPool();
            return om.readValue(json, clazz);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (om != null) {
                OBJECT_MAPPER_POOL.returnObject(om);
            }
        }
    }

    /**
     * Transform json string to java object. This method is thread-safe.
     * @param json the json string representing java object instance
     * @param typeReference for generic type list or map.
     *      new TypeReference(){} for List or Map, or "Map<String,String>" for defined generic type
     * @param <T> the type of the java object
     * @return the java object
     */
    public static <T> T parseJSON(String json, TypeReference<T> typeReference) {
        ObjectMapper om = null;
        try {
            om = OBJECT_MAPPER_POOL.borrowObject();
            logObjectPool();
            return om.readValue(json, typeReference);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (om != null) {
                OBJECT_MAPPER_POOL.returnObject(om);
            }
        }
    }

    /**
     * Same borrow/return contract as the String variant, reading from the given reader instead.
     */
    public static <T> T parseJSON(Reader reader, TypeReference<T> typeReference) {
        ObjectMapper om = null;
        try {
            om = OBJECT_MAPPER_POOL.borrowObject();
            logObjectPool();
            return om.readValue(reader, typeReference);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (om != null) {
                OBJECT_MAPPER_POOL.returnObject(om);
            }
        }
    }
}
