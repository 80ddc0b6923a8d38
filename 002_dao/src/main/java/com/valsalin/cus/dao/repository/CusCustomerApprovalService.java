/*
 * Service contract for customer approval records, extending MyBatis-Plus IService so
 * implementations also get generic CRUD. It covers uniqueness checks before saving, and saving one
 * approval with all its sub-table lists: contacts, payment info, stores, addresses, senders,
 * salesmen, order settings, authorization info, control money and appointed warehouses. It also
 * covers paged listing with tab counts, lookups by user, OA id or code, status and OA-message
 * updates, and logical deletion of approvals with their sub-tables. Only
 * insertBatchCustomerAndOther declares @Transactional here; with rollbackFor Exception, checked
 * exceptions also roll back, so the approval rows and their sub-table rows are written together or
 * not at all.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.CusCustomerApprovalDTO;
import com.valsalin.cus.model.dto.customer.CusCustomerApprovalPageDTO;
import com.valsalin.cus.model.dto.customer.CustomerDTO;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressSenderApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerAppointWarehouseApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerAuthorizationInfoApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerContactApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerExtendApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerOrderConfigurationApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerOrderControlMoneyApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerPaymentInfoApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesman;
import com.valsalin.cus.model.entity.customer.CusCustomerStoreApproval;
import com.valsalin.cus.vo.CustomerApprovalCountVO;
import com.valsalin.framework.auth.model.LoginUserInfo;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 客户审批表 服务类
 * </p>
 *
 */
public interface CusCustomerApprovalService extends IService<CusCustomerApproval> {

    /**
     * 根据客户名称、经营主体名称、统一社会信用代码、营业执照图片md5 四个字段唯一校验
     * @param customerDTO 客户信息
     * @return 已有客户信息
     */
    List<CusCustomerApproval> checkCustomerUnique(CustomerDTO customerDTO);

    /**
     * 添加客户 添加客户管理员账号 客户名称、客户简称、经营主体名称不能跟账号名称、真实客户名称相同
     * @param customerDTO 客户信息
     */
    List<CusCustomerApproval> checkCustomerUserInfoUnique(CustomerDTO customerDTO);

    /**
     * 保存新增审批客户信息
     */
    void saveCustomerApproval(CusCustomerApproval customerApproval, CusCustomerExtendApproval extendApproval, List<CusCustomerContactApproval> contactList, List<CusCustomerPaymentInfoApproval> paymentInfoList, List<CusCustomerStoreApproval> storeList, List<CusCustomerAddressApproval> addressList, List<CusCustomerAddressSenderApproval> customerSenderList, List<CusCustomerSalesman> customerSalesmanList, List<Long> isMysDepartmentIds, boolean submit, List<CusCustomerOrderConfigurationApproval> configurationApprovalList, List<CusCustomerAuthorizationInfoApproval> authorizationInfoApprovalList, List<CusCustomerOrderControlMoneyApproval> orderControlMoneyApprovalList, List<CusCustomerAppointWarehouseApproval> appointWarehouses);


    /**
     * Returns a single approval for a user id. getByUserId has the same parameter and return
     * shape, so check which one a caller uses before changing either.
     */
    CusCustomerApproval queryCustomerApprovalByUserId(Long userId);

    /**
     * 查询审批客户列表
     *
     * @param page        分页信息
     * @param pageDTO 查询条件
     * @return 查询结果
     */
    Page<CusCustomerApprovalDTO> queryCustomerApprovalPage(Page<CusCustomerApprovalDTO> page, CusCustomerApprovalPageDTO pageDTO);

    /**
     * 查询客户审批TAB统计信息
     * @param pageDTO 查询条件
     * @return 统计信息
     */
    CustomerApprovalCountVO queryCustomerApprovalCount(CusCustomerApprovalPageDTO pageDTO);

    /**
     * 根据条件查询审批客户
     */
    List<CusCustomerApproval> listByCondition(CusCustomerApprovalDTO condition);

    /**
     * 查询审批通过但是没有生成oa编码的客户信息
     * @return
     */
    List<CusCustomerApproval> getNotOaCodeList();

    /**
     * 根据用户id更新手机号
     * @param userId
     * @param mobile
     */
    void updatePhoneByUserId(Long userId, String mobile, String areaCode);


    /**
     * 批量保存客户审批及其子表
     */
    @Transactional(rollbackFor = Exception.class)
    void insertBatchCustomerAndOther(List<CusCustomerApproval> customerApprovalList, List<CusCustomerContactApproval> contactApprovalList, List<CusCustomerAddressSenderApproval> customerAddressSenderApprovalList, List<CusCustomerAddressApproval> cusCustomerAddressApprovalList, List<CusCustomerStoreApproval> cusCustomerStoreApprovalList, List<CusCustomerPaymentInfoApproval> cusCustomerPaymentInfoApprovalList, List<CusCustomerSalesman> customerSalesmanList);


    /**
     * 修改OA审批意见图片
     * @param cusCustomerApprovalList 客户审批信息
     * @param url 图片地址
     * @param systemUser 系统用户
     */
    void updateOaMsg(List<CusCustomerApproval> cusCustomerApprovalList, String url, LoginUserInfo systemUser);
    /**
     * 逻辑删除 客户及子表
     * @param ids 审批表ID
     */
    public void deleteCustomerAndSublist(List<Long> ids);

    /**
     * 查询 企业名称是否已存在
     * @param name 企业名称
     * @return 客户信息
     */
    public CusCustomerApproval checkCompanyNameExist(String name);
    /**
     * Looks up one approval by its OA id, a String key rather than the numeric primary key.
     */
    CusCustomerApproval getByOaId(String oaId);
    /**
     * Same signature shape as queryCustomerApprovalByUserId: one approval per user id.
     */
    CusCustomerApproval getByUserId(Long userId);
    /**
     * Finds one approval by its OA code string. It pairs with getNotOaCodeList, which finds
     * approvals that have no code yet.
     */
    CusCustomerApproval selectCustomerApprovalByCode(String oaCode);

    /**
     * 批量新增数据后 修改客户审批记录， 完成sql操作
     */
    void changeStatusToApproving(List<Long> customerApprovalIds, String code, LoginUserInfo systemUser);

    /**
     * 添加多个原因部门id
     * @param customerApprovalId
     */
    void changeCauseDeptList(List<CusCustomerApproval> customerApprovalId);

    /**
     * Returns approval records, not subject entities, filtered by the given query DTO.
     */
    List<CusCustomerApproval> queryCustomerSubjectList(CustomerQueryInfoDTO queryInfoDTO);
}
