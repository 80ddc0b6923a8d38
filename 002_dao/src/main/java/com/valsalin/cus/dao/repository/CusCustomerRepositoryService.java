/*
 * Central data-access contract for customer records and the tables attached to a customer. Beyond
 * MyBatis-Plus generic CRUD it declares composite writes that take a customer, or a batch of
 * customers, together with the contacts, payment info, invoices, addresses, stores, salesmen,
 * order settings, control-money rules, certifications and approvals to store with it. It also
 * provides paged listing with a matching total and count summary, and lookups by id, code, OA id,
 * user id and name. A further group of remind queries takes a day count or department ids.
 */
package com.valsalin.cus.dao.repository;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.CustomerDTO;
import com.valsalin.cus.model.dto.customer.CustomerPageDTO;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.model.dto.customer.QueryCustomerWithPermissionDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCertificationInfoQueryDTO;
import com.valsalin.cus.model.dto.customer.customer.CustomerAuthBrandRemindDTO;
import com.valsalin.cus.model.dto.customer.customer.CustomerContractExpireRemindDTO;
import com.valsalin.cus.model.dto.customer.customer.CustomerOrderConfigureRemindDTO;
import com.valsalin.cus.model.entity.customer.CusCertificationInfo;
import com.valsalin.cus.model.entity.customer.CusCertificationInfoCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerAddress;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressSender;
import com.valsalin.cus.model.entity.customer.CusCustomerAppointWarehouse;
import com.valsalin.cus.model.entity.customer.CusCustomerApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerAuthorizationInfo;
import com.valsalin.cus.model.entity.customer.CusCustomerContact;
import com.valsalin.cus.model.entity.customer.CusCustomerExtend;
import com.valsalin.cus.model.entity.customer.CusCustomerInvoice;
import com.valsalin.cus.model.entity.customer.CusCustomerOrderConfiguration;
import com.valsalin.cus.model.entity.customer.CusCustomerOrderControlMoney;
import com.valsalin.cus.model.entity.customer.CusCustomerPaymentInfo;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesman;
import com.valsalin.cus.model.entity.customer.CusCustomerStore;
import com.valsalin.cus.model.entity.customer.CusCustomerSubject;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectCertification;
import com.valsalin.cus.vo.CustomerCountVO;
import com.valsalin.cus.vo.CustomerVO;

import java.util.List;

public interface CusCustomerRepositoryService extends IService<CusCustomer> {

    /**
     * Takes one customer together with every sub-table list it can carry, the ids of stores to
     * delete, an approval record, and three flags for self, logistics and operations audit. A
     * caller therefore assembles all of these parts up front and hands them over in this single
     * call.
     */
    void saveOrUpdateCustomer(CusCustomer customer, CusCustomerExtend customerExtend,
                              List<CusCustomerContact> contactList, List<CusCustomerPaymentInfo> paymentInfoList,
                              List<CusCustomerInvoice> invoiceList, List<CusCustomerAddress> addressList,
                              List<CusCustomerAddressSender> addressSenderList, List<CusCustomerSalesman> salesmanList,
                              List<Long> storeDeleteIdList, List<CusCustomerStore> customerStoreList,
                              CusCustomerApproval customerApproval, boolean needAuditBySelf, boolean needAuditByLogistics,
                              boolean needAuditByOper, List<CusCustomerOrderConfiguration> orderConfigurationList,
                              List<CusCustomerAuthorizationInfo> authorizationInfoList, List<CusCustomerOrderControlMoney> orderControlMoneyList,
                              List<CusCustomerAppointWarehouse> appointWarehouseList);

    /**
     * queryCustomerPage, queryCustomerTotal and queryCustomerCount all take a CustomerPageDTO, so
     * the same filter object can produce the rows, the total row count and the summary counts of
     * one listing.
     */
    List<CustomerDTO> queryCustomerPage(CustomerPageDTO page);

    Integer queryCustomerTotal(CustomerPageDTO box);

    CustomerCountVO queryCustomerCount(CustomerPageDTO page);

    /**
     * Takes a plain list of customer ids, the same parameter shape as the removeByCustomerIds
     * methods on the contact, invoice, payment-info and channel repositories.
     */
    void deleteCustomerAndSublist(List<Long> customerIds);

    /**
     * Shares CustomerQueryInfoDTO with queryCustomer below, which returns a list of CustomerVO
     * view objects instead of a single entity.
     */
    CusCustomer queryOneCustomer(CustomerQueryInfoDTO param);

    List<CusCustomer> queryCustomerByIds(List<Long> customerIdList);

    List<CustomerVO> queryCustomer(CustomerQueryInfoDTO param);

    /**
     * updateOperationAppStatus sets one integer status per customer id. queryByUpdateOperationApp
     * takes no arguments, so its selection criteria are set entirely in the implementation.
     */
    void updateOperationAppStatus(Long id, Integer appStatus);

    List<CusCustomer> queryByUpdateOperationApp();

    /**
     * Bulk insert of customers with their contacts, invoices, addresses, sender addresses, stores,
     * payment info and salesmen. Unlike saveCustomerBatch, it takes invoices but no extend rows,
     * approvals, order settings, certifications or appointed warehouses.
     */
    void insertBatchCustomerAndOther(List<CusCustomer> customers, List<CusCustomerContact> customerContacts, List<CusCustomerInvoice> customerInvoices,
                                     List<CusCustomerAddress> customerAddresses, List<CusCustomerAddressSender> customerAddressSenders,
                                     List<CusCustomerStore> customerStores, List<CusCustomerPaymentInfo> cusCustomerPaymentInfos, List<CusCustomerSalesman> cusCustomerSalesmen);

    /**
     * 批量更新
     */
    void changeCauseDeptAndDeactivateSalesmanList(List<CusCustomer> customers, List<CusCustomerSalesman> list, List<Long> ids);

    /**
     * queryCustomerByCode and getByCustomerCode have the same shape, mapping one code string to
     * one customer entity; getByCustomerCodes is the list form of the latter.
     */
    CusCustomer queryCustomerByCode(String yybCustomerCode);

    CusCustomer queryCustomerServiceByName(String userName);

    /**
     * Returns the same CustomerVO list type as queryCustomer, but the filter comes from a
     * permission-aware DTO.
     */
    List<CustomerVO> queryCustomerWithPermission(QueryCustomerWithPermissionDTO param);

    CusCustomer getByCustomerCode(String customerNumber);

    List<CusCustomer> getByCustomerCodes(List<String> customerCodeList);

    CusCustomer getByUserId(Long id);

    List<CusCustomer> queryCustomerForOaDropDownList(String customerName);

    /**
     * Filtered by a certification-info query DTO rather than by a customer DTO.
     */
    List<CusCustomer> selectCusCustomerList(CusCertificationInfoQueryDTO cusCertificationInfoListDTO);

    /**
     * Returns every matching customer as a list, whereas checkCompanyNameExist below returns a
     * single customer for one company name.
     */
    List<CusCustomer> checkCustomerUnique(CustomerDTO customerDTO);

    /**
     * 检查是否重复
     * @param companyName 公司名称
     * @return 同名的客户
     */
    CusCustomer checkCompanyNameExist(String companyName);

    /**
     * 批量保存客户
     * @param orderConfigList 下单配置
     * @param authorizationInfo 授权配置
     * @param orderControlMoneyList 下单控货金额
     * @param certificationInfo 企业证照
     * @param appointWarehouseList 指定仓库
     */
    void saveCustomerBatch(List<CusCustomer> customerList,
                           List<CusCustomerExtend> customerExtendList,
                           List<CusCustomerContact> contactList,
                           List<CusCustomerPaymentInfo> paymentInfoList,
                           List<CusCustomerAddress> addressList,
                           List<CusCustomerAddressSender> addressSenderList,
                           List<CusCustomerApproval> approvalList,
                           List<CusCustomerStore> storeList,
                           List<CusCustomerSalesman> storeSalesmanList,
                           List<CusCustomerOrderConfiguration> orderConfigList,
                           List<CusCustomerAuthorizationInfo> authorizationInfo,
                           List<CusCustomerOrderControlMoney> orderControlMoneyList,
                           List<CusCertificationInfo> certificationInfo,
                           List<CusCustomerSubjectCertification> cusCustomerSubjectCertifications,
                           List<CusCertificationInfoCustomer> cusCertificationInfoCustomers,
                           List<CusCustomerAppointWarehouse> appointWarehouseList);

    /**
     * Receives the old and new payment-info lists for one customer along with a subject, so both
     * versions are available to the implementation in the same call.
     */
    void updatePaymentInfoList(CusCustomer customer, List<CusCustomerPaymentInfo> oldPaymentInfoList, List<CusCustomerPaymentInfo> paymentInfoList, CusCustomerSubject cusCustomerSubject);

    /**
     * Writes a customer and its approval record through one call.
     */
    void updateCustomerAndApproval(CusCustomer customer, CusCustomerApproval cusCustomerApproval);

    /**
     * Single and batch lookup by OA id. Even the single-id form returns a list, so one OA id may
     * match several customers.
     */
    List<CusCustomer> queryByOaId(String oaId);

    List<CusCustomer> queryByOaIds(List<String> oaIds);

    /**
     * Takes customers together with salesman rows, like changeCauseDeptAndDeactivateSalesmanList,
     * but without the extra id list.
     */
    void updateCustomerAndCusSalesman(List<CusCustomer> customers, List<CusCustomerSalesman> listSalesmen);

    /**
     * Returns customer entities, not ids, for the given customer id list.
     */
    List<CusCustomer> findSubjectCustomerIdList(List<Long> customerIdList);

    String getLatestRetailStoreCustomerCode();

    /**
     * Returns untyped fastjson JSONObject rows rather than entities, so callers read values by key
     * and get no compile-time field checks.
     */
    List<JSONObject> dynamicQuery(String code, Long customerId, String customerName);

    /**
     * 客户下单配置 到期前多少天预警
     */
    List<CustomerOrderConfigureRemindDTO> selectCustomerOrderConfigurationBeforeExpireWarn(Integer days);

    /**
     * 客户授权品牌到期 之前预警
     */
    List<CustomerAuthBrandRemindDTO> selectCusAuthBrandExpireRemindBefore(Integer days);

    /**
     * 客户授权品牌到期 之后预警
     */
    List<CustomerAuthBrandRemindDTO> selectCusAuthBrandExpireRemindAfter(Integer days);

    /**
     * 客户下单配置 过期后多少天预警
     */
    List<CustomerOrderConfigureRemindDTO> selectConfigAfterExpireRemind(Integer days);

    /**
     * Filters by department ids rather than by a day count, unlike the other remind queries
     * declared above.
     */
    List<CustomerContractExpireRemindDTO> queryForContractExpireRemind(List<Long> deptIds);

    /**
     * 更新下单控货规则
     * @param customerList 客户列表
     * @param oldOrderControlMoneyList 客户 原有下单控货规则列表
     */
    void batchUpdateOrderControl(List<CusCustomer> customerList, List<CusCustomerOrderControlMoney> oldOrderControlMoneyList);

    /**
     * 查询公司主体列表
     */
    List<CusCustomer> queryCustomerSubjectList(CustomerQueryInfoDTO queryInfoDTO);

    /**
     * Takes new certification rows, subject-certification links and certification-customer links
     * for one customer and subject, with an isUpdate flag passed alongside the subject.
     */
    void relationCustomerSubject(CusCustomer customer,
                                 List<CusCertificationInfo> adds,
                                 List<CusCustomerSubjectCertification> subjects,
                                 List<CusCertificationInfoCustomer> customers,
                                 boolean isUpdate,
                                 CusCustomerSubject subject);

    /**
     * Batch write of customers with control-money rules, appointed warehouses, addresses, extend
     * rows and salesmen. Every one of these sub-tables also appears in saveCustomerBatch, which
     * takes more.
     */
    void batchCustomerAndItems(List<CusCustomer> customerList,
                               List<CusCustomerOrderControlMoney> customerOrderControlMoneyList,
                               List<CusCustomerAppointWarehouse> appointWarehouseList,
                               List<CusCustomerAddress> addressList,
                               List<CusCustomerExtend> customerExtendList,
                               List<CusCustomerSalesman> salesmanList);
}
