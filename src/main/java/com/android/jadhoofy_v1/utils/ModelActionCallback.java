/*
 * Declares three generic callbacks handing over one entity or a list, each tagged with a type
 * string; the last also passes two ID strings.
 */
package com.android.jadhoofy_v1.utils;

import java.util.List;

public interface ModelActionCallback {
    public <T> void get_single_entity(T response_entity,String type);
    public <T> void get_multiple_entity(List<T> retail_chain_collection,String type);
    public <T> void get_multiple_entity_without_associations(List<T> retail_chain_collection_without_associations,String type,String retail_id,String retail_chain_id);

}
