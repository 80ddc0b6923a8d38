/*
 * Builds per-store keys by formatting the id into a template. For example, 7 gives
 * "ps:store:spuAlias:7".
 */
package com.valsalin.cus.service.business.constant;

public class CusRedisKeyConstants {

    public static final String PREFIX_PS_STORE_SPU_ALIAS = "ps:store:spuAlias:%s";

    public static String getPrefixPsStoreSpuAlias(Long psStoreId){
        return String.format(PREFIX_PS_STORE_SPU_ALIAS, psStoreId);
    }
}
