/*
 * Main customer archive mapper. It covers list, total and statistics queries over one
 * CustomerPageDTO bound as customerDTO, permission-aware lookups, lookups by code, expiry-reminder
 * queries for order configuration, brand authorization and contracts, and a generic row lookup
 * across tables. queryCustomerPage returns a plain List and takes no Page argument, so no
 * MyBatis-Plus pagination is involved, and the total comes from the separate queryCustomerTotal
 * call.
 */
package com.valsalin.cus.dao.mapper.mysql;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.dto.customer.CustomerDTO;
import com.valsalin.cus.model.dto.customer.CustomerPageDTO;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.model.dto.customer.QueryCustomerWithPermissionDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCertificationInfoQueryDTO;
import com.valsalin.cus.model.dto.customer.customer.CustomerAuthBrandRemindDTO;
import com.valsalin.cus.model.dto.customer.customer.CustomerContractExpireRemindDTO;
import com.valsalin.cus.model.dto.customer.customer.CustomerOrderConfigureRemindDTO;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.vo.CustomerCountVO;
import com.valsalin.cus.vo.CustomerVO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * <p>
 * 客户档案信息表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface CusCustomerMapper extends BaseMapper<CusCustomer> {

    /**
     * 获取客户列表
     *
     * @param customerDTO 客户信息查询条件
     * @return 客户列表
     */
    List<CustomerDTO> queryCustomerPage(@Param("customerDTO") CustomerPageDTO customerDTO);

    /**
     * 获取客户总数
     *
     * @param customerDTO 客户信息查询条件
     * @return 客户总数
     */
    Integer queryCustomerTotal(@Param("customerDTO") CustomerPageDTO customerDTO);

    /**
     * 客户维度统计
     *
     * @param customerDTO 客户信息查询条件
     * @return 统计结果
     */
    CustomerCountVO queryCustomerCount(@Param("customerDTO") CustomerPageDTO customerDTO);

    /**
     * The filter is bound as dto here, unlike the list queries above, which use customerDTO.
     */
    List<CustomerVO> queryCustomer(@Param("dto") CustomerQueryInfoDTO queryInfoDTO);

    List<CustomerVO> queryCustomerWithPermissions(QueryCustomerWithPermissionDTO queryDTO);

    CusCustomer getByCustomerCode(String code);

    /**
     * The CusCertificationInfoQueryDTO is bound under the name customerDTO, not dto.
     */
    List<CusCustomer> selectCusCustomerList(@Param("customerDTO") CusCertificationInfoQueryDTO dto);

    /**
     * Takes no parameters and returns one String, which is null when no row matches.
     */
    String getLatestRetailStoreCustomerCode();

    /**
     * ${} splices tableName, columnName and columnValue into the SQL text instead of binding them,
     * which is how one statement can target any table and column. A Long value renders as a bare
     * number, so columnName id with value 42 gives WHERE id = 42. Every table passed must have an
     * is_delete column, and each row comes back as a JSONObject keyed by column name.
     */
    @Select("SELECT * FROM ${tableName} WHERE ${columnName} = ${columnValue} and is_delete=0")
    List<JSONObject> dynamicQuery(@Param("tableName") String tableName,
                                  @Param("columnValue") Long columnValue,
                                  @Param("columnName") String columnName);

    /**
     * Each of the four reminder queries takes a day count bound as day. The Before and After pairs
     * split order-configuration and brand-authorization reminders into separate statements.
     */
    List<CustomerOrderConfigureRemindDTO> selectCustomerOrderConfigurationBeforeExpireWarn(@Param("day") Integer day);

    List<CustomerOrderConfigureRemindDTO> selectConfigAfterExpireRemind(@Param("day") Integer day);

    List<CustomerAuthBrandRemindDTO> selectCusAuthBrandExpireRemindBefore(@Param("day") Integer day);

    List<CustomerAuthBrandRemindDTO> selectCusAuthBrandExpireRemindAfter(@Param("day") Integer day);

    /**
     * The Java argument is named collect, but the statement sees this id list as subjectIds.
     */
    List<CustomerContractExpireRemindDTO> queryForContractExpireRemind(@Param("subjectIds") List<Long> collect);
}
