package com.valsalin.cus.service.business.constant;

/**
 * MDM调用地址常量
 *
 **/
public class MdmRemoteUrlConstants {

    /**
     * 保存客户联系人
     */
    public static final String SAVE_CUSTOMER_USER = "/customer_user/v1/save_customer_user";
    /**
     * 修改客户联系人
     */
    public static final String UPDATE_CUSTOMER_USER = "/customer_user/v1/update_customer_user";
    /**
     * 批量修改客户联系人
     */
    public static final String UPDATE_CUSTOMER_USER_LIST = "/customer_user/v1/update_customer_user_list";
    /**
     * 逻辑删除客户联系人
     */
    public static final String DELETE_CUSTOMER_USER = "/customer_user/v1/delete_customer_user";
    /**
     * 修改客户联系人双状态
     */
    public static final String UPDATE_ENABLE_STATUS = "/customer_user/v1/update_enable_status";

    /**
     * 根据字典code查询字典value
     */
    public static final String FIND_VALUE_BY_DICT_CODE = "/mgt/dict/find_value_by_dict_code";

    /**
     * 查询下级部门集合
     */
    public static final String QUERY_SON_DEPT_LIST = "/cause_dept/v1/query_son_dept_list";

    /**
     * 根据地区编码集合、地区级别集合等条件查询地区名称集合
     */
    public static final String SELECT_DISTRICT_NAME_BY_LEVEL = "/mgt/district/select_district_name_by_grade";
    /**
     * 根据地区编码集合、地区级别集合等条件查询地区ID集合
     */
    public static final String SELECT_DISTRICT_ID_BY_LEVEL = "/mgt/district/select_district_id_by_level";

    /**
     * 根据地区id集合 查询所有下级地区
     */
    public static final String DISTRICT_LIST = "/mgt/district/list";
}
