/*
 * Reads customer store authorizations: a duplicate check for a brand authorization, plus paged,
 * full-list and count queries over CustomerStoreAuthQueryDTO. All four listing queries carry the
 * same data-permission settings, mapping cus_customer_store_auth to alias a with column
 * salesman_id.
 */
package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.cus.model.dto.customer.auth.CusCustomerStoreAuthBrandDTO;
import com.valsalin.cus.model.dto.customer.auth.CustomerStoreAuthQueryDTO;
import com.valsalin.cus.model.dto.customer.auth.StoreAuthBrandDTO;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuth;
import com.valsalin.framework.datapermission.annotation.DataPermissionAnon;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 客户店铺授权信息表 Mapper 接口
 * </p>
 */
public interface CusCustomerStoreAuthMapper extends BaseMapper<CusCustomerStoreAuth> {

    /**
     * Binds dto first and customerStoreAuthId second. The SKU mapper's selectForUniqueCheck
     * instead takes skuId and the id before the DTO.
     */
    List<CusCustomerStoreAuthBrandDTO> selectForUniqueCheck(
        @Param("dto") StoreAuthBrandDTO param,
        @Param("customerStoreAuthId") Long customerStoreAuthId);

    /**
     * Declares IPage as its result while taking a concrete Page, which MyBatis-Plus fills with
     * records and total.
     */
    @DataPermissionAnon(dataPermissionCode = "mdm_cause_dept_child",
        isSalesManPermission = true, salesManColumn = "salesman_id", tableAliasName = "cus_customer_store_auth=a")
    IPage<CusCustomerStoreAuth> queryPageCustomerStoreAuth(Page<CusCustomerStoreAuth> page, @Param("dto") CustomerStoreAuthQueryDTO param);

    /**
     * Has the same filter and annotation as the paged query but no page argument, so every
     * matching row comes back in one list.
     */
    @DataPermissionAnon(dataPermissionCode = "mdm_cause_dept_child",
            isSalesManPermission = true, salesManColumn = "salesman_id", tableAliasName = "cus_customer_store_auth=a")
    List<CusCustomerStoreAuth> queryAllStoreAuthList(@Param("dto") CustomerStoreAuthQueryDTO param);

	 /**
	  * Despite its name, this returns the matching entities as a list, not a number.
	  */
	 @DataPermissionAnon(dataPermissionCode = "mdm_cause_dept_child",
			 isSalesManPermission = true, salesManColumn = "salesman_id", tableAliasName = "cus_customer_store_auth=a")
	 List<CusCustomerStoreAuth> queryPageCustomerStoreAuthCount(@Param("dto") CustomerStoreAuthQueryDTO queryDTO);

	 /**
	  * Returns the count as a Long under the same permission settings as the list queries.
	  */
	 @DataPermissionAnon(dataPermissionCode = "mdm_cause_dept_child",
			 isSalesManPermission = true, salesManColumn = "salesman_id", tableAliasName = "cus_customer_store_auth=a")
	 Long queryAllStoreAuthCount(@Param("dto") CustomerStoreAuthQueryDTO queryDTO);
}
