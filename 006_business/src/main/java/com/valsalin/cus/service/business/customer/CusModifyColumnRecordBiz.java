/*
 * Records a change request for an existing customer and sends it into OA approval. save reads the
 * stored customer and builds an approval header with a new id and bill number. It turns the
 * request's payment, store, address, sender-address and contact rows into child approval rows and
 * stores per-column change records, all in one repository call. Addresses are re-geocoded: office
 * addresses, and addresses whose location matches a stored one, are written directly instead of
 * going to approval. saveAndCheck runs save and then, when anything is pending, calls submit
 * through the Spring proxy; submit needs the approval id that save copied into the DTO. The query
 * methods read these rows back, turning dictionary codes into labels and masking phones according
 * to the column configuration table.
 */
package com.valsalin.cus.service.business.customer;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.TemplateExportParams;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.ReflectUtil;
import cn.hutool.extra.pinyin.PinyinUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.cus.dao.repository.CusCustomerAddressApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerAddressRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerAddressSenderApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerContactApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerPaymentInfoApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerPaymentInfoRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerStoreApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerStoreRepositoryService;
import com.valsalin.cus.dao.repository.CusModifyColumnRecordService;
import com.valsalin.cus.dao.repository.CustomerColumnConfigService;
import com.valsalin.cus.dao.repository.utils.AcquireBillNoUtil;
import com.valsalin.cus.model.dto.customer.CusCustomerApprovalDTO;
import com.valsalin.cus.model.dto.customer.CusModifyColumnRecordDTO;
import com.valsalin.cus.model.dto.customer.CustomerAddressApprovalDTO;
import com.valsalin.cus.model.dto.customer.CustomerAddressDTO;
import com.valsalin.cus.model.dto.customer.CustomerAddressSenderDTO;
import com.valsalin.cus.model.dto.customer.CustomerAddressUniqueCheckResultDTO;
import com.valsalin.cus.model.dto.customer.CustomerContactDTO;
import com.valsalin.cus.model.dto.customer.CustomerDTO;
import com.valsalin.cus.model.dto.customer.CustomerPaymentDTO;
import com.valsalin.cus.model.dto.customer.CustomerStoreDTO;
import com.valsalin.cus.model.dto.customer.SaveModifyColumnRecordDTO;
import com.valsalin.cus.model.dto.customer.approval.CustomerAddressModifyDTO;
import com.valsalin.cus.model.dto.customer.approval.CustomerApprovalModifyDTO;
import com.valsalin.cus.model.dto.customer.approval.CustomerStoreModifyDTO;
import com.valsalin.cus.model.dto.customer.baiduMap.BaiduMapResultDTO;
import com.valsalin.cus.model.dto.customer.oa.CustomerAddressApprovalModifyDetailDTO;
import com.valsalin.cus.model.dto.customer.oa.CustomerApprovalModifyFormDetailDTO;
import com.valsalin.cus.model.dto.customer.oa.CustomerModifyApprovalFormDTO;
import com.valsalin.cus.model.dto.customer.oa.CustomerModifyColumnDTO;
import com.valsalin.cus.model.dto.customer.oa.CustomerPaymentApprovalModifyDetailDTO;
import com.valsalin.cus.model.dto.customer.oa.CustomerStoreApprovalModifyDetailDTO;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerAddress;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressSenderApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerColumnConfig;
import com.valsalin.cus.model.entity.customer.CusCustomerContactApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerPaymentInfo;
import com.valsalin.cus.model.entity.customer.CusCustomerPaymentInfoApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerStore;
import com.valsalin.cus.model.entity.customer.CusCustomerStoreApproval;
import com.valsalin.cus.model.entity.customer.CusModifyColumnRecord;
import com.valsalin.cus.service.business.OaAdapter;
import com.valsalin.cus.service.business.adapter.baiduMap.BaiduMapAdapter;
import com.valsalin.cus.service.business.adapter.mdm.MdmAdapter;
import com.valsalin.cus.service.business.config.TemplateConfig;
import com.valsalin.cus.service.business.enums.ApplySourceEnum;
import com.valsalin.cus.service.business.enums.ApplySourcePlatformEnum;
import com.valsalin.cus.service.business.enums.CustomerAddressTypeEnum;
import com.valsalin.cus.service.business.enums.CustomerApprovalStatusEnum;
import com.valsalin.cus.service.business.enums.CustomerColumnTypeEnum;
import com.valsalin.cus.service.business.enums.CustomerRoleEnum;
import com.valsalin.cus.service.business.enums.CustomerSourceEnum;
import com.valsalin.cus.service.business.enums.CustomerSourcePlatformEnum;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.service.business.enums.TominTypeEnum;
import com.valsalin.cus.service.business.enums.YesOrNoIntegerEnum;
import com.valsalin.cus.service.business.utils.FileUploadUtil;
import com.valsalin.cus.service.business.utils.StringUtil;
import com.valsalin.cus.vo.CusCustomerApprovalVO;
import com.valsalin.cus.vo.CustomerAddressApprovalVO;
import com.valsalin.cus.vo.CustomerAddressVO;
import com.valsalin.cus.vo.CustomerContactApprovalVO;
import com.valsalin.cus.vo.CustomerPaymentInfoApprovalVO;
import com.valsalin.cus.vo.CustomerPaymentInfoVO;
import com.valsalin.cus.vo.CustomerStoreApprovalVO;
import com.valsalin.cus.vo.CustomerStoreVO;
import com.valsalin.dynamicform.dao.repository.SynTableRedisRepository;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginFrom;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.ApplicationContextHelper;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanVO;
import com.valsalin.mdm.model.dto.salesman.SalesmanDTO;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @description: 销货型客户变更记录表
 */
@Service
public class CusModifyColumnRecordBiz {

    private static final Logger log = LoggerFactory.getLogger(CusModifyColumnRecordBiz.class);

    /**
     * Fills audit fields (insert or update values) on every entity before it is persisted; callers
     * assign the generated id after this call.
     */
    @Autowired
    BaseDaoInitialService baseDaoInitialService;
    /**
     * Supplies ids per entity class for every new header, child approval, change record and
     * address row built here.
     */
    @Autowired
    IdSequenceGenerator idSequenceGenerator;
    @Autowired
    CusModifyColumnRecordService modifyColumnRecordService;
    @Autowired
    CusCustomerApprovalService customerApprovalService;
    @Autowired
    GateWayWebAuthService gateWayWebAuthService;
    /**
     * Builds the payment, store and address modify lists from grouped change records in
     * getExcelList.
     */
    @Autowired
    CusCustomerApprovalBiz customerApprovalBiz;
    /**
     * Gives the upload directory for the generated sheet and the name of the Excel template for
     * the customer modify approval.
     */
    @Autowired
    TemplateConfig templateConfig;
    @Autowired
    OaAdapter oaAdapter;
    @Autowired
    FileUploadUtil fileUploadUtil;
    @Autowired
    CusCustomerPaymentInfoApprovalService customerPaymentInfoApprovalService;
    @Autowired
    CusCustomerStoreApprovalService customerStoreApprovalService;
    @Autowired
    CusCustomerAddressApprovalService customerAddressApprovalService;
    @Autowired
    CusCustomerAddressSenderApprovalService customerAddressSenderApprovalService;
    @Autowired
    CusCustomerContactApprovalService customerContactApprovalService;
    /**
     * Used by save to load the customer that a change request targets.
     */
    @Autowired
    CusCustomerRepositoryService cusCustomerRepositoryService;
    /**
     * Issues the header bill number from a key, a prefix and a month pattern.
     */
    @Autowired
    AcquireBillNoUtil acquireBillNoUtil;
    @Autowired
    CusCustomerPaymentInfoRepositoryService customerPaymentInfoRepositoryService;
    @Autowired
    CusCustomerStoreRepositoryService cusCustomerStoreRepositoryService;
    @Autowired
    CusCustomerAddressRepositoryService cusCustomerAddressRepositoryService;
    @Autowired
    MdmAdapter mdmAdapter;
    @Autowired
    CustomerColumnConfigService customerColumnConfigService;
    /**
     * Same bean type as cusCustomerStoreBiz below; save uses this field only to generate a store
     * code for a store row that arrives without one.
     */
    @Autowired
    CusCustomerStoreBiz customerStoreBiz;
    @Autowired
    CusCustomerBiz customerBiz;
    @Autowired
    CusCustomerPaymentInfoBiz customerPaymentInfoBiz;
    @Autowired
    CusCustomerStoreBiz cusCustomerStoreBiz;
    @Autowired
    CusCustomerAddressBiz cusCustomerAddressBiz;
    /**
     * Geocodes a joined address string; save treats a null result as having no fresh location.
     */
    @Autowired
    BaiduMapAdapter baiduMapAdapter;
    /**
     * Read only for the system config value CUS_ADDRESS_MAX_MODIFY_COUNT, which limits how many
     * times an address's receiver can change without approval.
     */
    @Autowired
    SynTableRedisRepository synTableRedisRepository;
    /**
     * Supplies the flag that decides whether an address whose geocoded location matches a stored
     * address may skip approval.
     */
    @Autowired
    SysParamBiz sysParamBiz;

    /**
     * Table-name values carried in CusModifyColumnRecordDTO.tableName; change records are grouped
     * by these strings, so they must match what the client sends.
     */
    private static final String CUSTOMER = "customer";
    private static final String PAYMENT = "payment";
    private static final String STORE = "store";
    private static final String CUSTOMER_ADDRESS = "customerAddress";
    /**
     * Holds the four address part names, the same parts that save joins into one string for
     * geocoding.
     */
    private static final List<String> CUSTOMER_ADDRESS_LIST = getCustomerAddressColumnList();
    private static final String PROVINCE = "province";
    private static final String CITY = "city";
    private static final String AREA = "area";
    private static final String ADDRESS = "address";

    /**
     * Arrays.asList returns a fixed-size list, so callers can read or set elements but adding or
     * removing throws UnsupportedOperationException.
     */
    private static List<String> getCustomerAddressColumnList() {
        List<String> customerAddressColumnList = Arrays.asList("province", "city", "area", "address");
        return customerAddressColumnList;
    }

    /**
     * @param saveModifyColumnRecordDTO
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    @LogAnnotation
    public CusCustomerApprovalVO saveAndCheck(SaveModifyColumnRecordDTO saveModifyColumnRecordDTO) throws Exception {
        // The returned VO is null when save found nothing to put into an approval; the callers of
        // saveAndCheck then get null.
        CusCustomerApprovalVO customerApprovalVO;
        CusCustomerApprovalDTO cusCustomerApprovalDTO = saveModifyColumnRecordDTO.getCusCustomerApprovalDTO();
        List<CusModifyColumnRecordDTO> cusModifyColumnRecordDTOList = saveModifyColumnRecordDTO.getCusModifyColumnRecordDTOList();
        // save must run first: it fills the DTO with the new approval id, bill number and
        // rewritten child lists that submit reads. The map keys used here must match the ones save
        // puts.
        Map<String, Object> returnMap = this.save(cusCustomerApprovalDTO, cusModifyColumnRecordDTOList);
        customerApprovalVO = (CusCustomerApprovalVO) returnMap.get("customerApprovalVO");
        // Rebound because save may return a different list: it can drop address records that are
        // applied directly or append records for geocoded coordinates.
        cusModifyColumnRecordDTOList = (List<CusModifyColumnRecordDTO>) returnMap.get("cusModifyColumnRecordDTOList");
        // Uniqueness hits from the address check; the Excel step uses them to write
        // duplicate-phone remarks keyed by the phone value.
        List<CustomerAddressUniqueCheckResultDTO> uniqueCheckResultDTOList = (List<CustomerAddressUniqueCheckResultDTO>) returnMap.get("uniqueCheckResultDTOS");
        // These lists are read after save, so they hold the rewritten rows with new approval ids
        // and nulled ids, not the caller's originals.
        List<CustomerPaymentDTO> customerPaymentDTOList = cusCustomerApprovalDTO.getCustomerPaymentDTOList();
        List<CustomerStoreDTO> customerStoreDTOList = cusCustomerApprovalDTO.getCustomerStoreDTOList();
        List<CustomerAddressDTO> customerAddressDTOList = cusCustomerApprovalDTO.getCustomerAddressDTOList();
        List<CustomerAddressSenderDTO> customerAddressSenderDTOList = cusCustomerApprovalDTO.getCustomerAddressSenderDTOList();
        List<CustomerContactDTO> customerContactDTOList = cusCustomerApprovalDTO.getCustomerContactDTOList();
        //取出需要提交的客户地址
        List<CustomerAddressDTO> addNeedSubmitAddressList = new ArrayList<>();
        if (CollUtil.isNotEmpty(customerAddressDTOList)) {
            // save sets needSubmit false on office addresses and on warehouse addresses that are
            // applied directly, so only addresses that still need approval reach the OA form and
            // the sheet.
            addNeedSubmitAddressList = customerAddressDTOList.stream().filter(customerAddressDTO -> customerAddressDTO.getNeedSubmit()).collect(Collectors.toList());
            cusCustomerApprovalDTO.setCustomerAddressDTOList(addNeedSubmitAddressList);
        }
        // Submit happens only when some list has content. Example: a request that changes only an
        // office address leaves no records or pending addresses, so no OA flow starts but the two
        // logs below are still written.
        if (CollUtil.isNotEmpty(cusModifyColumnRecordDTOList) || CollUtil.isNotEmpty(customerPaymentDTOList) ||
                CollUtil.isNotEmpty(customerStoreDTOList) || CollUtil.isNotEmpty(addNeedSubmitAddressList) || CollUtil.isNotEmpty(customerAddressSenderDTOList) ||
                CollUtil.isNotEmpty(customerContactDTOList)) {
            try {
                //通过容器中的bean调用，使事务注解生效
                CusModifyColumnRecordBiz bean = ApplicationContextHelper.getBean(CusModifyColumnRecordBiz.class);
                // Both methods are transactional with default propagation, so submit joins the
                // outer transaction, and a failed OA submission rolls back everything save
                // inserted.
                bean.submit(cusCustomerApprovalDTO, cusModifyColumnRecordDTOList, uniqueCheckResultDTOList);
            } catch (Exception e) {
                // Only the message survives the rewrap; the original type and stack trace are
                // dropped, though any Exception still triggers rollback.
                throw new Exception(e.getMessage());
            }
        }

        // getId here is the header id that save copied into the DTO, which is set even when save
        // then decided not to persist a header.
        InnerLog.addLog(cusCustomerApprovalDTO.getId(), "后台更新提交", InnerLogTypeEnum.CUS_CUSTOMER_APPROVAL_MODIFY.getCode(), null, "销货型客户审核信息更新提交");
        InnerLog.addLog(cusCustomerApprovalDTO.getCustomerId(), "后台更新提交", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "销货型客户审核信息更新提交");
        return customerApprovalVO;
    }

    @Transactional(rollbackFor = Exception.class)
    public Map<String, Object> save(CusCustomerApprovalDTO cusCustomerApprovalDTO, List<CusModifyColumnRecordDTO> cusModifyColumnRecordDTOList) {
        // The customer must exist; Assert.notNull throws IllegalArgumentException and aborts
        // before anything is written.
        Long customerId = cusCustomerApprovalDTO.getCustomerId();
        CusCustomer cusCustomer = cusCustomerRepositoryService.getById(customerId);
        Assert.notNull(cusCustomer, "客户不存在");
        // Customer name, type, department, platform and third-party code come from the stored
        // customer, so the request cannot change them through these DTO fields.
        cusCustomerApprovalDTO.setCustomerName(cusCustomer.getCustomerName());
        cusCustomerApprovalDTO.setCustomerType(cusCustomer.getCustomerType());
        cusCustomerApprovalDTO.setMdmDepartmentId(cusCustomer.getMdmDepartmentId());
        cusCustomerApprovalDTO.setMdmPlatformId(cusCustomer.getMdmPlatformId());
        cusCustomerApprovalDTO.setThirdCustomerCode(cusCustomer.getThirdCustomerCode());
        //销货型客户审批存信息
        LoginUserInfo currentLoginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        // 客户申请表及申请类型
        CusCustomerApproval cusCustomerApproval = new CusCustomerApproval();
        // The login source picks the platform and apply-source codes; any other source fails the
        // assertion and aborts the whole save.
        if (ObjectUtil.equals(currentLoginUserInfo.getLoginFrom(), LoginFrom.yuncai_mall)) {
            //商城客户注册申请
            cusCustomerApproval.setApplySourcePlatform(ApplySourcePlatformEnum.PC.getCode());
            cusCustomerApproval.setApplySource(ApplySourceEnum.CUSTOMER_REGISTER.getCode());
        } else if (ObjectUtil.equals(currentLoginUserInfo.getLoginFrom(), LoginFrom.yuncai_mall_miniapp)) {
            //微信客户注册申请
            cusCustomerApproval.setApplySourcePlatform(ApplySourcePlatformEnum.MINI_APP.getCode());
            cusCustomerApproval.setApplySource(ApplySourceEnum.CUSTOMER_REGISTER.getCode());
        } else if (ObjectUtil.equals(currentLoginUserInfo.getLoginFrom(), LoginFrom.yuncai_ba)) {
            //后台管理员申请客户变更
            cusCustomerApproval.setApplySourcePlatform(ApplySourcePlatformEnum.BACKGROUND.getCode());
            cusCustomerApproval.setApplySource(ApplySourceEnum.BACKGROUND_ADDITIONS.getCode());
        } else {
            Assert.isTrue(false, "申请来源非法");
        }
        // Copies the customer's business fields into the header but skips the audit and ownership
        // fields, which the audit initialisation below fills for the new header instead.
        BeanUtil.copyProperties(cusCustomer, cusCustomerApproval, "createTime", "createUserId", "createUserName", "ownerUserId", "ownerUserName",
                "updateTime", "updateUserId", "updateUserName", "sysDepartId", "sysCompanyId");
        //设置不变更的字段
        cusCustomerApproval.setCustomerId(customerId);
        cusCustomerApproval.setApplyType(cusCustomerApprovalDTO.getApplyType());
        cusCustomerApproval.setCustomerSource(cusCustomerApprovalDTO.getCustomerSource());
        cusCustomerApproval.setCustomerSourcePlatform(cusCustomerApprovalDTO.getCustomerSourcePlatform());
        // Audit values are filled first and the id is assigned after, so the generated id is the
        // one that stays on the header.
        baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerApproval);
        cusCustomerApproval.setBillNo(acquireBillNoUtil.getBillNo("customerApprovalBillNo", "KHXG", "yyyyMM"));
        cusCustomerApproval.setId(idSequenceGenerator.generateId(CusCustomerApproval.class));
        // The header starts as waiting for approval; submit moves it to approving once the OA flow
        // exists.
        cusCustomerApproval.setApprovalStatus(CustomerApprovalStatusEnum.WAIT_APPROVAL.getCode());
        // Copies the header back onto the DTO so the id, bill number and status reach submit and
        // the sheet.
        BeanUtil.copyProperties(cusCustomerApproval, cusCustomerApprovalDTO);
        //1.支付方式
        List<CustomerPaymentDTO> customerPaymentDTOList = cusCustomerApprovalDTO.getCustomerPaymentDTOList();
        // 2.门店
        List<CustomerStoreDTO> customerStoreDTOList = cusCustomerApprovalDTO.getCustomerStoreDTOList();
        // 3.对账邮寄地址
        List<CustomerAddressSenderDTO> customerAddressSenderDTOList = cusCustomerApprovalDTO.getCustomerAddressSenderDTOList();
        // 4.客户地址
        List<CustomerAddressDTO> customerAddressDTOList = cusCustomerApprovalDTO.getCustomerAddressDTOList();
        // 5.客户联系人
        List<CustomerContactDTO> customerContactDTOList = cusCustomerApprovalDTO.getCustomerContactDTOList();

        //审批参数
        List<CusCustomerPaymentInfoApproval> customerPaymentInfoApprovals = new ArrayList<>();
        List<CusCustomerStoreApproval> customerStoreApprovals = new ArrayList<>();
        List<CusCustomerAddressSenderApproval> customerAddressSenderApprovals = new ArrayList<>();
        List<CusCustomerAddressApproval> customerAddressApprovals = new ArrayList<>();
        List<CusCustomerContactApproval> customerContactApprovals = new ArrayList<>();
        //5.1 客户无需审核的地址 直接更新不需要提交审批
        List<CusCustomerAddress> customerAddressList = new ArrayList<>();

        // Collects id-only stubs flagged as resubmitted, one for each incoming payment row that
        // already had an id from an earlier approval.
        List<CusCustomerPaymentInfoApproval> resubmitCustomerPaymentApprovals = new ArrayList<>();
        if (CollUtil.isNotEmpty(customerPaymentDTOList)) {
            //支付方式审批
            customerPaymentInfoApprovals = BeanUtil.copyToList(customerPaymentDTOList, CusCustomerPaymentInfoApproval.class);
            for (CusCustomerPaymentInfoApproval cusCustomerPaymentInfoApproval : customerPaymentInfoApprovals) {
                Long id = cusCustomerPaymentInfoApproval.getId();
                if (ObjectUtil.isNotNull(id)) {
                    //重新提交审批的子单据
                    CusCustomerPaymentInfoApproval resubmit = new CusCustomerPaymentInfoApproval();
                    resubmit.setId(id);
                    resubmit.setIsResubmit(YesOrNoIntegerEnum.YES.getCode());
                    resubmitCustomerPaymentApprovals.add(resubmit);
                }
                baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerPaymentInfoApproval);
                cusCustomerPaymentInfoApproval.setId(idSequenceGenerator.generateId(CusCustomerPaymentInfoApproval.class));
                // On child approval rows cusCustomerId holds the approval header id, not the
                // customer id; queryDetail and getAddChildMsg group by it to find a header's
                // children.
                cusCustomerPaymentInfoApproval.setCusCustomerId(cusCustomerApproval.getId());
            }
            // The DTO list is rebuilt before the stubs are appended, so the OA form and sheet list
            // only real rows, while the repository receives both.
            customerPaymentDTOList = BeanUtil.copyToList(customerPaymentInfoApprovals, CustomerPaymentDTO.class);
            customerPaymentInfoApprovals.addAll(resubmitCustomerPaymentApprovals);
            customerPaymentDTOList.forEach(customerStoreDTO -> customerStoreDTO.setId(null));
            cusCustomerApprovalDTO.setCustomerPaymentDTOList(customerPaymentDTOList);
        }
        List<CusCustomerStoreApproval> resubmitCustomerStoreApprovals = new ArrayList<>();
        if (CollUtil.isNotEmpty(customerStoreDTOList)) {
            //客户门店审批
            customerStoreApprovals = BeanUtil.copyToList(customerStoreDTOList, CusCustomerStoreApproval.class);
            for (CusCustomerStoreApproval cusCustomerStoreApproval : customerStoreApprovals) {
                Long id = cusCustomerStoreApproval.getId();
                if (ObjectUtil.isNotNull(id)) {
                    //重新提交审批的子单据
                    CusCustomerStoreApproval resubmit = new CusCustomerStoreApproval();
                    resubmit.setId(id);
                    resubmit.setIsResubmit(YesOrNoIntegerEnum.YES.getCode());
                    resubmitCustomerStoreApprovals.add(resubmit);
                }
                baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerStoreApproval);
                cusCustomerStoreApproval.setId(idSequenceGenerator.generateId(CusCustomerStoreApproval.class));
                cusCustomerStoreApproval.setCusCustomerId(cusCustomerApproval.getId());
                // Store codes are generated only for rows that arrive without one, so an existing
                // store keeps its code.
                if (StringUtils.isEmpty(cusCustomerStoreApproval.getStoreCode())) {
                    cusCustomerStoreApproval.setStoreCode(customerStoreBiz.getStoreCode());
                }
            }
            customerStoreDTOList = BeanUtil.copyToList(customerStoreApprovals, CustomerStoreDTO.class);
            customerStoreApprovals.addAll(resubmitCustomerStoreApprovals);
            customerStoreDTOList.forEach(customerStoreDTO -> customerStoreDTO.setId(null));
            cusCustomerApprovalDTO.setCustomerStoreDTOList(customerStoreDTOList);
        }
        List<CusCustomerAddressApproval> resubmitCustomerAddressApprovals = new ArrayList<>();

        //直接更新和需要审批的地址都放进checkCustomerAddressDTOList做校验
        List<CusCustomerAddress> oldCustomerAddressList = cusCustomerAddressBiz.queryByCusCustomerId(customerId);
        // Every address that ends up either applied directly or sent to approval is added here, so
        // one uniqueness check covers all of them.
        List<CustomerAddressDTO> checkCustomerAddressDTOList = new ArrayList<>();
        // YES enables the bypass: an address whose geocoded location matches a stored one is
        // written directly instead of going to approval.
        String isNeedCheck = sysParamBiz.getCusAddressNeedApproveByNewLocation();
        if (CollUtil.isNotEmpty(customerAddressDTOList)) {
            // Ignoring nulls keeps fields that the map result or the working copy left empty from
            // overwriting values already set.
            CopyOptions copyOptions = new CopyOptions();
            //忽略空值项
            copyOptions.setIgnoreNullValue(true);

            //仓库地址重新获取经纬度，经纬度未变化的直接更新，否则提交审批
            List<CustomerAddressDTO> warehouseAddressList = customerAddressDTOList.stream().filter(customerAddressDTO -> StringUtils.equals(customerAddressDTO.getType(), CustomerAddressTypeEnum.WAREHOUSE.getCode())).collect(Collectors.toList());
            for (CustomerAddressDTO customerAddressDTO : warehouseAddressList) {
                String address = (customerAddressDTO.getProvince() + customerAddressDTO.getCity() + customerAddressDTO.getArea() + customerAddressDTO.getAddress());
                //重新调用百度地图接口
                BaiduMapResultDTO mapResultDTO = baiduMapAdapter.getMapInfoFromBaiduByAddress(address);
                // A working copy receives the map result, so the caller's DTO is changed only
                // through the explicit copy below.
                CustomerAddressDTO cusCustomerAddressDTO = new CustomerAddressDTO();
                BeanUtil.copyProperties(customerAddressDTO, cusCustomerAddressDTO);
                if (ObjectUtil.isNotNull(mapResultDTO)) {
                    cusCustomerAddressDTO.setLat(mapResultDTO.getLat());
                    cusCustomerAddressDTO.setLng(mapResultDTO.getLng());
                    cusCustomerAddressDTO.setConfidence(mapResultDTO.getConfidence());
                    cusCustomerAddressDTO.setLevel(mapResultDTO.getLevel());
                    cusCustomerAddressDTO.setPrecise(mapResultDTO.getPrecise());
                    cusCustomerAddressDTO.setComprehension(mapResultDTO.getComprehension());
                }
                cusCustomerAddressDTO.setCusCustomerId(customerId);
                CusCustomerAddress customerAddress = new CusCustomerAddress();
                BeanUtil.copyProperties(cusCustomerAddressDTO, customerAddress, copyOptions);
                //把校验的DTO信息更新成最新的DTO信息
                BeanUtil.copyProperties(cusCustomerAddressDTO, customerAddressDTO, copyOptions);

                cusCustomerAddressDTO.setId(idSequenceGenerator.generateId(CusCustomerAddress.class));
                // The receiver phone is encrypted only on the entity written directly; an empty
                // phone is left as is.
                if (StringUtils.isNotEmpty(cusCustomerAddressDTO.getReceiverPhone())) {
                    customerAddress.setReceiverPhone(cusCustomerAddressDTO.getReceiverPhone());
                    cusCustomerAddressBiz.phoneEncrypt(customerAddress);
                }
                baseDaoInitialService.initialInsertBaseDaoSystemValue(customerAddress);
                // The directly written entity gets a newly generated id.
                customerAddress.setId(idSequenceGenerator.generateId(CusCustomerAddress.class));
                // Both conditions must hold to consider a bypass: a map result exists and the flag
                // is YES. With no map result or the flag off, the address always goes to approval.
                if (ObjectUtil.isNotNull(mapResultDTO) && StringUtils.equals(FcCommonEnum.YesOrNoStrEnum.YES.getValue(), isNeedCheck)) {
                    //经纬度是否发生了改变 如果没有改变直接改为不需要提交审批的地址
                    if (!cusCustomerAddressBiz.isAddressHasNewLocation(cusCustomerAddressDTO, oldCustomerAddressList)) {
                        customerAddressDTO.setNeedSubmit(false);
                        customerAddressList.add(customerAddress);
                    } else {
                        //处理审批地址
                        extracted(cusCustomerApproval, customerAddressApprovals, copyOptions, customerAddressDTO, cusCustomerAddressDTO);
                    }
                } else {
                    //处理审批地址
                    extracted(cusCustomerApproval, customerAddressApprovals, copyOptions, customerAddressDTO, cusCustomerAddressDTO);
                }
                // Each warehouse address, whether written directly or sent to approval, is added
                // to the uniqueness check.
                checkCustomerAddressDTOList.add(customerAddressDTO);
            }
            // Approval rows are rebuilt from every incoming address of every type. The needSubmit
            // flag copied from each DTO decides later whether the row is kept.
            customerAddressApprovals = BeanUtil.copyToList(customerAddressDTOList, CusCustomerAddressApproval.class);
            for (CusCustomerAddressApproval customerAddressApproval : customerAddressApprovals) {
                Long id = customerAddressApproval.getId();
                if (ObjectUtil.isNotNull(id)) {
                    //重新提交审批的子单据
                    CusCustomerAddressApproval resubmit = new CusCustomerAddressApproval();
                    resubmit.setId(id);
                    resubmit.setIsResubmit(YesOrNoIntegerEnum.YES.getCode());
                    // A resubmit stub carries needSubmit false but isResubmit YES, so the final
                    // filter still keeps it.
                    resubmit.setNeedSubmit(false);
                    resubmitCustomerAddressApprovals.add(resubmit);
                }
                customerAddressApproval.setId(idSequenceGenerator.generateId(CusCustomerAddressApproval.class));
                baseDaoInitialService.initialInsertBaseDaoSystemValue(customerAddressApproval);
                customerAddressApproval.setCusCustomerId(cusCustomerApproval.getId());
                // originId keeps the incoming id, or null for a brand-new address, so the approval
                // row stays linked to the row it replaces.
                customerAddressApproval.setOriginId(id);
            }
            customerAddressDTOList = BeanUtil.copyToList(customerAddressApprovals, CustomerAddressDTO.class, copyOptions);
            customerAddressApprovals.addAll(resubmitCustomerAddressApprovals);

            // Ids are nulled in the DTO list only, so the sheet lists these rows as additions; the
            // approval entities keep their generated ids.
            customerAddressDTOList.forEach(addressDTO -> addressDTO.setId(null));
            cusCustomerApprovalDTO.setCustomerAddressDTOList(customerAddressDTOList);
            //如果是办公地址的话需要自动审批
            List<CustomerAddressDTO> officeAddressDTOList = customerAddressDTOList.stream().filter(customerAddressDTO -> StringUtils.equals(customerAddressDTO.getType(), CustomerAddressTypeEnum.OFFICE.getCode())).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(officeAddressDTOList)) {
                //客户地址信息表
                List<CusCustomerAddress> officeAddressList = BeanUtil.copyToList(officeAddressDTOList, CusCustomerAddress.class);
                officeAddressList.forEach(cusCustomerAddress -> {
                    cusCustomerAddress.setCusCustomerId(customerId);
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerAddress);
                    cusCustomerAddress.setId(idSequenceGenerator.generateId(CusCustomerAddress.class));
                });
                customerAddressList.addAll(officeAddressList);
                // This list is the same object set on the DTO above, so needSubmit false reaches
                // saveAndCheck's filter and office addresses stay out of the OA submission.
                customerAddressDTOList.forEach(customerAddressDTO -> {
                    if (StringUtils.equals(customerAddressDTO.getType(), CustomerAddressTypeEnum.OFFICE.getCode())) {
                        customerAddressDTO.setNeedSubmit(false);
                    }
                });
            }
        }
        // Sender addresses and contacts have no resubmit handling; each incoming row becomes a new
        // approval row linked to the header.
        if (CollUtil.isNotEmpty(customerAddressSenderDTOList)) {
            //对账邮寄地址审批
            customerAddressSenderApprovals = BeanUtil.copyToList(customerAddressSenderDTOList, CusCustomerAddressSenderApproval.class);
            for (CusCustomerAddressSenderApproval cusCustomerAddressSenderApproval : customerAddressSenderApprovals) {
                baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerAddressSenderApproval);
                cusCustomerAddressSenderApproval.setId(idSequenceGenerator.generateId(CusCustomerAddressSenderApproval.class));
                cusCustomerAddressSenderApproval.setCusCustomerId(cusCustomerApproval.getId());
            }
        }
        if (CollUtil.isNotEmpty(customerContactDTOList)) {
            //客户联系人审批
            customerContactApprovals = BeanUtil.copyToList(customerContactDTOList, CusCustomerContactApproval.class);
            for (CusCustomerContactApproval cusCustomerContactApproval : customerContactApprovals) {
                baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerContactApproval);
                cusCustomerContactApproval.setId(idSequenceGenerator.generateId(CusCustomerContactApproval.class));
                cusCustomerContactApproval.setCusCustomerId(cusCustomerApproval.getId());
            }
        }

        //取出客户地址的修改信息
        List<CusModifyColumnRecordDTO> addressRecordList = cusModifyColumnRecordDTOList.stream().filter(
                columnRecordDTO -> StringUtils.equals(columnRecordDTO.getTableName(), CUSTOMER_ADDRESS)
        ).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(addressRecordList)) {
            //取出业务id和需要修改的字段
            Map<Long, List<CusModifyColumnRecordDTO>> adressMap = addressRecordList.stream().collect(Collectors.groupingBy(CusModifyColumnRecordDTO::getBusinessId));
            for (Map.Entry<Long, List<CusModifyColumnRecordDTO>> longListEntry : adressMap.entrySet()) {
                Long addressId = longListEntry.getKey();
                List<CusModifyColumnRecordDTO> valueList = longListEntry.getValue();
                // The stored address is the base, and each recorded column is overlaid onto a copy
                // of it to get the address as it would be after the change.
                CusCustomerAddress oldAddress = cusCustomerAddressRepositoryService.getById(addressId);
                CustomerAddressApprovalDTO customerAddressApprovalDTO = new CustomerAddressApprovalDTO();
                BeanUtil.copyProperties(oldAddress, customerAddressApprovalDTO);
                //把修改单里记录的信息更新到最新地址上
                for (CusModifyColumnRecordDTO cusModifyColumnRecordDTO : valueList) {
                    String columnName = cusModifyColumnRecordDTO.getColumnName();
                    String value = cusModifyColumnRecordDTO.getValue();
                    //收货人姓名和收货人电话的修改
                    if (StringUtils.equals("receiverName", columnName) || StringUtils.equals("receiverPhone", columnName)) {
                        customerAddressApprovalDTO.setIsUpdateReceiverMsg(true);
                    }
                    try {
                        // Values are set as Strings; a column that is not a String field of the
                        // DTO throws and is skipped, so it does not affect the merged address or
                        // its geocoding.
                        ReflectUtil.setFieldValue(customerAddressApprovalDTO, columnName, value);
                    } catch (Exception e) {
                        //忽略无法设置的字段
                    }
                }
                String address = (customerAddressApprovalDTO.getProvince() + customerAddressApprovalDTO.getCity() + customerAddressApprovalDTO.getArea() + customerAddressApprovalDTO.getAddress());
                //重新调用百度地图接口
                BaiduMapResultDTO mapResultDTO = baiduMapAdapter.getMapInfoFromBaiduByAddress(address);
                // Without a map result the group is skipped. Its records stay in the list
                // unchanged and go to approval, and the address is not added to the uniqueness
                // check.
                if (!ObjectUtil.isNotNull(mapResultDTO)) {
                    continue;
                }
                /**************************************把修改单里的修改信息更新到地址中*****************************************/
                CustomerAddressDTO customerAddressDTO = new CustomerAddressDTO();
                customerAddressDTO.setLat(mapResultDTO.getLat());
                customerAddressDTO.setLng(mapResultDTO.getLng());
                customerAddressDTO.setConfidence(mapResultDTO.getConfidence());
                customerAddressDTO.setLevel(mapResultDTO.getLevel());
                customerAddressDTO.setPrecise(mapResultDTO.getPrecise());
                customerAddressDTO.setComprehension(mapResultDTO.getComprehension());
                CusCustomerAddress customerAddress = new CusCustomerAddress();
                // The entity starts as the merged address, then the coordinates are laid on top;
                // nulls in the coordinate DTO are ignored, so stored values stay where the map
                // result has no value.
                BeanUtil.copyProperties(customerAddressApprovalDTO, customerAddress);
                //把值为null的dto值不覆盖DO值
                CopyOptions copyOptions = new CopyOptions();
                copyOptions.setIgnoreNullValue(true);
                BeanUtil.copyProperties(customerAddressDTO, customerAddress, copyOptions);
                customerAddress.setCusCustomerId(customerAddressDTO.getId());
                if (StringUtils.isNotEmpty(customerAddressDTO.getReceiverPhone())) {
                    customerAddress.setReceiverPhone(customerAddressDTO.getReceiverPhone());
                    cusCustomerAddressBiz.phoneEncrypt(customerAddress);
                }
                baseDaoInitialService.initialInsertBaseDaoSystemValue(customerAddress);
                // The entity keeps the stored address id, so a direct write targets the existing
                // row.
                customerAddress.setId(addressId);
                // With the flag YES, getCusModifyColumnRecordDTOS decides between a direct write
                // and approval, and it may return a filtered list, hence the reassignment.
                if (StringUtils.equals(FcCommonEnum.YesOrNoStrEnum.YES.getValue(), isNeedCheck)) {
                    //经纬度是否发生了改变
                    cusModifyColumnRecordDTOList = getCusModifyColumnRecordDTOS(cusModifyColumnRecordDTOList, customerAddressList, oldCustomerAddressList, checkCustomerAddressDTOList, addressId, oldAddress, customerAddressApprovalDTO, mapResultDTO, customerAddressDTO, customerAddress);
                } else {
                    //参数不需要校验时，把经纬度作为修改记录加入
                    extracted(cusModifyColumnRecordDTOList, checkCustomerAddressDTOList, addressId, mapResultDTO);
                }
            }
        }
        //直接处理不参与审批的地址
        if (CollUtil.isNotEmpty(customerAddressList)) {
            List<CustomerAddressDTO> customerAddressDTOS = BeanUtil.copyToList(customerAddressList, CustomerAddressDTO.class);
            checkCustomerAddressDTOList.addAll(customerAddressDTOS);
        }
        //检验参数
        //对于客户地址中的联系人手机号的特殊校验
        CustomerDTO customerDTO = new CustomerDTO();
        BeanUtil.copyProperties(cusCustomer, customerDTO);

        // The returned hits are not a failure here; they travel back through the map and become
        // remarks on the sheet.
        List<CustomerAddressUniqueCheckResultDTO> uniqueCheckResultDTOS = cusCustomerAddressBiz.checkAddressParams(checkCustomerAddressDTOList, customerDTO, false,true);

        //销货型客户审批变更记录表
        List<CusModifyColumnRecord> cusModifyColumnRecords = BeanUtil.copyToList(cusModifyColumnRecordDTOList, CusModifyColumnRecord.class);
        for (CusModifyColumnRecord cusModifyColumnRecord : cusModifyColumnRecords) {
            baseDaoInitialService.initialInsertBaseDaoSystemValue(cusModifyColumnRecord);
            cusModifyColumnRecord.setId(idSequenceGenerator.generateId(CusModifyColumnRecord.class));
            cusModifyColumnRecord.setCustomerApprovalId(cusCustomerApproval.getId());
            cusModifyColumnRecord.setCustomerApprovalNo(cusCustomerApproval.getBillNo());
        }

        //只保留需要提交审批或重新提交的地址审批单
        customerAddressApprovals = customerAddressApprovals.stream().filter(customerAddressApproval ->
                (ObjectUtil.isNotNull(customerAddressApproval.getNeedSubmit()) && customerAddressApproval.getNeedSubmit()) || (ObjectUtil.isNotNull(customerAddressApproval.getIsResubmit()) && customerAddressApproval.getIsResubmit().equals(YesOrNoIntegerEnum.YES.getCode()))).collect(Collectors.toList());
        Map<String, Object> returnMap = new HashMap<>();
        // When nothing remains to approve, the header is dropped. Direct address writes in
        // customerAddressList still go to the repository below without any approval.
        if (CollUtil.isEmpty(cusModifyColumnRecords) && CollUtil.isEmpty(customerPaymentInfoApprovals) &&
                CollUtil.isEmpty(customerStoreApprovals) && CollUtil.isEmpty(customerAddressSenderApprovals) && CollUtil.isEmpty(customerAddressApprovals) &&
                CollUtil.isEmpty(customerContactApprovals)) {
            cusCustomerApproval = null;
        }
        // Rows without an id get an id and insert audit values; rows that already have one get
        // update audit values added.
        if (CollUtil.isNotEmpty(customerAddressApprovals)) {
            customerAddressApprovals.forEach(customerAddressApproval -> {
                if (ObjectUtil.isNull(customerAddressApproval.getId())) {
                    customerAddressApproval.setId(idSequenceGenerator.generateId(CusCustomerAddressApproval.class));
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(customerAddressApproval);
                } else {
                    baseDaoInitialService.initialUpdateBaseDaoSystemValue(customerAddressApproval);
                }
            });
        }

        // One repository call persists the header (or null), records, all child approvals and
        // direct address writes inside this method's transaction.
        modifyColumnRecordService.save(cusCustomerApproval, cusModifyColumnRecords, customerPaymentInfoApprovals,
                customerStoreApprovals, customerAddressSenderApprovals,
                customerAddressApprovals, customerContactApprovals, customerAddressList);
        //返回界面参数
        if (ObjectUtil.isNull(cusCustomerApproval)) {
            returnMap.put("customerApprovalVO", null);
            returnMap.put("cusModifyColumnRecordDTOList", cusModifyColumnRecordDTOList);
            returnMap.put("uniqueCheckResultDTOS", uniqueCheckResultDTOS);
            return returnMap;
        }
        String billNo = cusCustomerApproval.getBillNo();
        Long id = cusCustomerApproval.getId();
        CusCustomerApprovalVO customerApprovalVO = new CusCustomerApprovalVO();
        customerApprovalVO.setId(id);
        customerApprovalVO.setBillNo(billNo);
        returnMap.put("customerApprovalVO", customerApprovalVO);
        returnMap.put("cusModifyColumnRecordDTOList", cusModifyColumnRecordDTOList);
        returnMap.put("uniqueCheckResultDTOS", uniqueCheckResultDTOS);
        return returnMap;
    }

    /**
     * Appends one change record for each declared field of the map result class, using the field
     * name as column and String.valueOf as value (a null becomes the text null), under the address
     * table and the given address id. It then builds a check DTO by applying, in list order, every
     * address record in the list whatever its business id, so for a repeated column the last
     * record wins; the DTO gets this address id and goes into the uniqueness check.
     */
    private static void extracted(List<CusModifyColumnRecordDTO> cusModifyColumnRecordDTOList, List<CustomerAddressDTO> checkCustomerAddressDTOList, Long addressId, BaiduMapResultDTO mapResultDTO) {
        Field[] mapFields = ReflectUtil.getFields(mapResultDTO.getClass());
        for (Field field : mapFields) {
            CusModifyColumnRecordDTO modifyColumnRecordDTO = new CusModifyColumnRecordDTO();
            modifyColumnRecordDTO.setBusinessId(addressId);
            modifyColumnRecordDTO.setColumnName(field.getName());
            Object value = ReflectUtil.getFieldValue(mapResultDTO, field);
            // The old value is not set on these geocode records, so they appear on the sheet with
            // no value before the change.
            modifyColumnRecordDTO.setValue(String.valueOf(value));
            modifyColumnRecordDTO.setTableName(CUSTOMER_ADDRESS);
            cusModifyColumnRecordDTOList.add(modifyColumnRecordDTO);
        }

        CustomerAddressDTO addressDTO = new CustomerAddressDTO();
        for (CusModifyColumnRecordDTO cusModifyColumnRecordDTO : cusModifyColumnRecordDTOList) {
            String columnName = cusModifyColumnRecordDTO.getColumnName();
            String value = cusModifyColumnRecordDTO.getValue();
            String tableName = cusModifyColumnRecordDTO.getTableName();

            if (StringUtil.equals(CUSTOMER_ADDRESS, tableName)) {
                try {
                    // Setting as a String skips non-String fields such as numeric coordinates,
                    // which stay unset on the check DTO.
                    ReflectUtil.setFieldValue(addressDTO, columnName, value);
                } catch (Exception e) {
                    //忽略无法设置的字段
                }
            }

        }
        addressDTO.setId(addressId);
        checkCustomerAddressDTOList.add(addressDTO);
    }

    /**
     * Decides, for one merged address under the bypass flag, whether to write it directly or keep
     * its records for approval. It returns the possibly filtered record list, which the caller
     * must use in place of its own. The entity passed in already holds the stored id and the
     * merged values.
     */
    private List<CusModifyColumnRecordDTO> getCusModifyColumnRecordDTOS(List<CusModifyColumnRecordDTO> cusModifyColumnRecordDTOList, List<CusCustomerAddress> customerAddressList, List<CusCustomerAddress> oldCustomerAddressList, List<CustomerAddressDTO> checkCustomerAddressDTOList, Long addressId, CusCustomerAddress oldAddress, CustomerAddressApprovalDTO customerAddressApprovalDTO, BaiduMapResultDTO mapResultDTO,
                            CustomerAddressDTO customerAddressDTO, CusCustomerAddress customerAddress) {
        // A location that matches a stored address allows a direct write; a new location sends the
        // coordinates to approval as extra records.
        if (!cusCustomerAddressBiz.isAddressHasNewLocation(customerAddressDTO, oldCustomerAddressList)) {

            // Copies the merged address onto the DTO that is added to the uniqueness check when
            // the receiver limit is reached.
            BeanUtil.copyProperties(customerAddressApprovalDTO, customerAddressDTO);
            //如果是收货人姓名和收货人手机号发生了修改
            Boolean isUpdateReceiverMsg = customerAddressApprovalDTO.getIsUpdateReceiverMsg();
            // A missing flag counts as no receiver change.
            isUpdateReceiverMsg = (ObjectUtil.isNull(isUpdateReceiverMsg)) ? false : isUpdateReceiverMsg;
            if (isUpdateReceiverMsg) {
                //去系统参数中获取地址收货人和电话允许替换的上限全局变量
                Integer modifyCount = oldAddress.getModifyCount();
                String cusAddressMaxModifyCount = synTableRedisRepository.getSystemConfigValue("CUS_ADDRESS_MAX_MODIFY_COUNT");
                // An empty config value counts as a limit of 0, so every receiver change then goes
                // to approval.
                Integer maxModifyCount = (StringUtils.isEmpty(cusAddressMaxModifyCount)) ? 0 : Integer.valueOf(cusAddressMaxModifyCount);
                //如果小于可替换的上限 则更新最新地址跟原来地址以及表中地址的收货人姓名，收货人手机号
                if (modifyCount >= maxModifyCount) {
                    CustomerAddressDTO checkCustomerAddressDTO = new CustomerAddressDTO();
                    BeanUtil.copyProperties(customerAddressDTO, checkCustomerAddressDTO);
                    checkCustomerAddressDTO.setId(addressId);
                    checkCustomerAddressDTOList.add(checkCustomerAddressDTO);
                } else {
                    // A direct receiver change increments the stored counter, which is how the
                    // limit above is enforced across requests.
                    customerAddress.setId(oldAddress.getId());
                    customerAddress.setModifyCount(modifyCount + 1);
                    customerAddress.setReceiverName(customerAddressApprovalDTO.getReceiverName());
                    customerAddress.setReceiverPhone(customerAddressApprovalDTO.getReceiverPhone());
                    if (StringUtils.isNotEmpty(customerAddressApprovalDTO.getReceiverPhone())) {
                        cusCustomerAddressBiz.phoneEncrypt(customerAddress);
                    }
                    customerAddressList.add(customerAddress);
                    //删除掉变更记录的相关地址，使其不插入变更记录
                    cusModifyColumnRecordDTOList = cusModifyColumnRecordDTOList.stream().filter(cusModifyColumnRecordDTO -> !(StringUtils.equals(cusModifyColumnRecordDTO.getTableName(), CUSTOMER_ADDRESS) && cusModifyColumnRecordDTO.getBusinessId().equals(oldAddress.getId()))
                    ).collect(Collectors.toList());

                }
            } else {
                // Same location and no receiver change: the address is written directly and its
                // records are removed.
                customerAddressList.add(customerAddress);
                cusModifyColumnRecordDTOList = cusModifyColumnRecordDTOList.stream().filter(cusModifyColumnRecordDTO -> !(StringUtils.equals(cusModifyColumnRecordDTO.getTableName(), CUSTOMER_ADDRESS) && cusModifyColumnRecordDTO.getBusinessId().equals(oldAddress.getId()))
                ).collect(Collectors.toList());
            }
        } else {
            extracted(cusModifyColumnRecordDTOList, checkCustomerAddressDTOList, addressId, mapResultDTO);
        }
        return cusModifyColumnRecordDTOList;
    }

    /**
     * Sets needSubmit true on the caller's DTO so the row survives the final filter. It builds an
     * approval row from the geocoded working copy, overlays non-null values from the caller's DTO,
     * and links the row to the header. The phone is encrypted only when present.
     */
    private void extracted(CusCustomerApproval cusCustomerApproval, List<CusCustomerAddressApproval> customerAddressApprovals, CopyOptions copyOptions, CustomerAddressDTO customerAddressDTO, CustomerAddressDTO cusCustomerAddressDTO) {
        customerAddressDTO.setNeedSubmit(true);
        CusCustomerAddressApproval cusCustomerAddressApproval = new CusCustomerAddressApproval();
        BeanUtil.copyProperties(cusCustomerAddressDTO, cusCustomerAddressApproval);
        BeanUtil.copyProperties(customerAddressDTO, cusCustomerAddressApproval, copyOptions);
        baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerAddressApproval);
        cusCustomerAddressApproval.setId(idSequenceGenerator.generateId(CusCustomerAddressApproval.class));
        cusCustomerAddressApproval.setCusCustomerId(cusCustomerApproval.getId());
        if (StringUtils.isNotEmpty(cusCustomerAddressApproval.getReceiverPhone())) {
            cusCustomerAddressBiz.phoneEncrypt(cusCustomerAddressApproval);
        }
        customerAddressApprovals.add(cusCustomerAddressApproval);
    }

    /**
     * 提交审批
     *
     * @param customerApprovalDTO
     * @param cusModifyColumnRecordDTOList
     */
    @Transactional(rollbackFor = Exception.class)
    public void submit(CusCustomerApprovalDTO customerApprovalDTO,
                       List<CusModifyColumnRecordDTO> cusModifyColumnRecordDTOList, List<CustomerAddressUniqueCheckResultDTO> uniqueCheckResultDTOList) throws Exception {

        // submit relies on save having set the DTO's id; without it the update below has no target
        // row.
        Assert.notNull(customerApprovalDTO, "销货型客户审批单不能为空！");
        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        Assert.notNull(userInfo, "当前登录人不存在");

        String oaId = "";
        try {
            // Any failure while building the sheet, uploading it or creating the OA process is
            // rethrown with a prefixed message, so the header is not marked approving.
            oaId = this.createWorkFlow(customerApprovalDTO, cusModifyColumnRecordDTOList, userInfo, uniqueCheckResultDTOList);
        } catch (Exception e) {
            log.error("ErrorBiz:提交oa失败" + e.toString());
            throw new Exception("提交oa失败：" + e.getMessage());
        }
        //更新客户审批表
        CusCustomerApproval updateCusApproval = new CusCustomerApproval();
        updateCusApproval.setId(customerApprovalDTO.getId());
        updateCusApproval.setOaId(oaId);
        updateCusApproval.setApprovalStatus(CustomerApprovalStatusEnum.APPROVING.getCode());
        updateCusApproval.setSubmitUserId(userInfo.getUserId());
        updateCusApproval.setSubmitUserName(userInfo.getName());
        updateCusApproval.setSubmitTime(new Date());
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateCusApproval);
        customerApprovalService.updateById(updateCusApproval);
    }

    private String createWorkFlow(CusCustomerApprovalDTO customerApprovalDTO,
                                  List<CusModifyColumnRecordDTO> cusModifyColumnRecordDTOList, LoginUserInfo userInfo, List<CustomerAddressUniqueCheckResultDTO> uniqueCheckResultDTOList) {
        // The submitter phone and name shown on the form come from the salesman record looked up
        // by the DTO's salesman id.
        SalesmanDTO salesmanDTO = new SalesmanDTO();
        salesmanDTO.setId(customerApprovalDTO.getMdmSalesmanId());
        SalesmanVO salesmanVO = mdmAdapter.selectSalesmanDetail(salesmanDTO);

        CustomerModifyApprovalFormDTO submitOaDTO = new CustomerModifyApprovalFormDTO();
        submitOaDTO.setCustomerName(customerApprovalDTO.getCustomerName());
        submitOaDTO.setCustomerSource(customerApprovalDTO.getCustomerSource());
        submitOaDTO.setCustomerSourcePlatform(customerApprovalDTO.getCustomerSourcePlatform());
        submitOaDTO.setCustomerRole(CustomerRoleEnum.getDescByCode(customerApprovalDTO.getCustomerRole()));
        submitOaDTO.setMdmDepartmentName(customerApprovalDTO.getMdmDepartmentName());
        submitOaDTO.setSubmitPhone(salesmanVO.getPhone());
        submitOaDTO.setSubmitName(salesmanVO.getName());
        String templateCode = "CUSTOMER_MODIFY_APPROVAL";
        //生成OA提交申请
        JSONObject oaFormJSONObj = new JSONObject();
        // uploadFile runs first because it also fills the list sections and the auto-pass flag of
        // the JSON; the header fields are added after.
        String excelPath = this.uploadFile(submitOaDTO, customerApprovalDTO, cusModifyColumnRecordDTOList, userInfo.getUserName(), oaFormJSONObj, uniqueCheckResultDTOList);
        oaFormJSONObj.put("customerName", submitOaDTO.getCustomerName());
        oaFormJSONObj.put("customerRole", submitOaDTO.getCustomerRole());
        oaFormJSONObj.put("customerSource", CustomerSourceEnum.getDescByCode(submitOaDTO.getCustomerSource()));
        oaFormJSONObj.put("customerSourcePlatform", CustomerSourcePlatformEnum.getDescByCode(submitOaDTO.getCustomerSourcePlatform()));
        oaFormJSONObj.put("mdmDepartmentName", submitOaDTO.getMdmDepartmentName());
        oaFormJSONObj.put("submitPhone", submitOaDTO.getSubmitPhone());
        oaFormJSONObj.put("excelPath", excelPath);
        // The dingDingDeptId value is sent only when present.
        if (StringUtils.isNotEmpty(customerApprovalDTO.getDingDingDeptId())) {
            oaFormJSONObj.put("dingDingDeptId", customerApprovalDTO.getDingDingDeptId());
        }
        // The OA adapter receives the JSON form and the template code and returns the process id
        // that submit stores as oaId.
        return oaAdapter.createOaProcessConfig(oaFormJSONObj.toJSONString(), templateCode);
    }

    private String uploadFile(CustomerModifyApprovalFormDTO customerApprovalFormDTO,
                              CusCustomerApprovalDTO customerApprovalDTO, List<CusModifyColumnRecordDTO> cusModifyColumnRecordDTOList, String userName, JSONObject oaFormJSONObj, List<CustomerAddressUniqueCheckResultDTO> uniqueCheckResultDTOList) {
        //生成销货型客户修改审批单excel
        String filePath = templateConfig.getUploadDir() + "Sheet-" + DateUtil.format(new Date(), "yyyyMMddHHmmssSSS") + ".xlsx";
        generateExcelFile(customerApprovalFormDTO, customerApprovalDTO, cusModifyColumnRecordDTOList, filePath, oaFormJSONObj, uniqueCheckResultDTOList);
        // The upload goes under the cus/ folder with the user's pinyin initials joined by a
        // hyphen; whatever the upload utility returns is sent to OA as excelPath.
        return fileUploadUtil.uploadExcelFile("cus/", filePath, PinyinUtil.getFirstLetter(userName, "-"));
    }

    private void generateExcelFile(CustomerModifyApprovalFormDTO customerApprovalFormDTO,
                                   CusCustomerApprovalDTO customerApprovalDTO, List<CusModifyColumnRecordDTO> cusModifyColumnRecordDTOList,
                                   String filePath, JSONObject oaFormJSONObj, List<CustomerAddressUniqueCheckResultDTO> uniqueCheckResultDTOList) {
        //查询需要审核的字段
        List<CusCustomerColumnConfig> columnConfigs = customerColumnConfigService.list(new QueryWrapper<CusCustomerColumnConfig>().lambda().eq(CusCustomerColumnConfig::getIsAuditing, YesOrNoIntegerEnum.YES.getCode()));
        List<String> columnNameList = columnConfigs.stream().map(CusCustomerColumnConfig::getColumnName).collect(Collectors.toList());
        //按修改的表名分组
        Map<String, List<CusModifyColumnRecordDTO>> modifyColumnCollect = cusModifyColumnRecordDTOList.stream().collect(Collectors.groupingBy(CusModifyColumnRecordDTO::getTableName));
        //获取数据字典字段配置
        Map<String, Map<String, List<CusCustomerColumnConfig>>> map = getDictMap();
        Map<String, List<CusCustomerColumnConfig>> dictMap = map.get("dictMap");
        //转换修改信息格式
        CustomerApprovalModifyFormDetailDTO dto = getExcelList(modifyColumnCollect, customerApprovalDTO, dictMap, columnNameList);
        List<CustomerModifyColumnDTO> customerModifyColumnDTOList = dto.getCustomerModifyColumnDTOList();
        List<CustomerPaymentApprovalModifyDetailDTO> customerPaymentApprovalModifyList = dto.getCustomerPaymentApprovalModifyList();
        List<CustomerStoreApprovalModifyDetailDTO> customerStoreApprovalModifyList = dto.getCustomerStoreApprovalModifyList();
        List<CustomerAddressApprovalModifyDetailDTO> customerAddressApprovalModifyList = dto.getCustomerAddressApprovalModifyList();
        List<CustomerPaymentDTO> customerPaymentApprovalAddList = dto.getCustomerPaymentApprovalAddList();
        List<CustomerStoreDTO> customerStoreApprovalAddList = dto.getCustomerStoreApprovalAddList();
        List<CustomerAddressDTO> customerAddressApprovalAddList = dto.getCustomerAddressApprovalAddList();
        // Uniqueness hits are keyed by the duplicated value, so a phone string finds the hits for
        // its remark.
        Map<String, List<CustomerAddressUniqueCheckResultDTO>> uniqueAddressReceiverPhoneMap = uniqueCheckResultDTOList.stream().collect(Collectors.groupingBy(CustomerAddressUniqueCheckResultDTO::getUniqueValue));

        //excel数据封装
        Map<String, Object> excelMap = new HashMap<>();
        // Every section key is always put, using an empty list when there is nothing, so the
        // template has a value for each list it iterates.
        if (CollUtil.isNotEmpty(customerModifyColumnDTOList)) {
            List<Map<String, String>> maps = toListMap(customerModifyColumnDTOList);
            excelMap.put("customerModifyList", maps);
            customerApprovalFormDTO.setCustomerModifyColumnDTOList(customerModifyColumnDTOList);
        } else {
            excelMap.put("customerModifyList", new ArrayList<>());
        }

        List<CustomerPaymentApprovalModifyDetailDTO> excelPaymentList = new ArrayList<>();
        if (CollUtil.isNotEmpty(customerPaymentApprovalModifyList)) {
            // For each modified payment row: copy the stored row's audited fields, turn dictionary
            // codes into labels, then overwrite each changed column with its new value followed by
            // the value before the change.
            List<Long> ids = customerPaymentApprovalModifyList.stream().map(CustomerPaymentApprovalModifyDetailDTO::getBusinessId).collect(Collectors.toList());
            List<CusCustomerPaymentInfo> customerPaymentInfoList = customerPaymentInfoRepositoryService.listByIds(ids);
            Map<Long, List<CusCustomerPaymentInfo>> listMap = customerPaymentInfoList.stream().collect(Collectors.groupingBy(CusCustomerPaymentInfo::getId));
            //获取该单据下的所有支付信息修改记录
            List<CusModifyColumnRecordDTO> paymentColumnList = modifyColumnCollect.get(PAYMENT);
            //按业务id分组
            Map<Long, List<CusModifyColumnRecordDTO>> businessIdMap = paymentColumnList.stream().collect(Collectors.groupingBy(CusModifyColumnRecordDTO::getBusinessId));
            for (Map.Entry<Long, List<CusModifyColumnRecordDTO>> longListEntry : businessIdMap.entrySet()) {
                Long businessId = longListEntry.getKey();
                List<CusModifyColumnRecordDTO> paymentColumnDTOList = longListEntry.getValue();
                CustomerPaymentApprovalModifyDetailDTO paymentApprovalModifyDetailDTO = new CustomerPaymentApprovalModifyDetailDTO();
                //获取支付信息中的数据
                List<CusCustomerPaymentInfo> paymentInfoList = listMap.get(businessId);
                if (CollUtil.isNotEmpty(paymentInfoList)) {
                    CusCustomerPaymentInfo cusCustomerPaymentInfo = paymentInfoList.get(0);
                    //部分字段只有在修改字段清单里面有修改的值才去展示
                    String[] ignoreCopyColumns = getIgnoreCopyColumns(columnNameList);
                    BeanUtil.copyProperties(cusCustomerPaymentInfo, paymentApprovalModifyDetailDTO, ignoreCopyColumns);
                    //使用map封装excel值，对数据字典将编码转为汉字
                    Field[] fields = ReflectUtil.getFields(paymentApprovalModifyDetailDTO.getClass());
                    for (Field field : fields) {
                        String fieldName = field.getName();
                        Object valueObj = ReflectUtil.getFieldValue(paymentApprovalModifyDetailDTO, fieldName);
                        if (ObjectUtil.isNull(valueObj)) {
                            continue;
                        }
                        String fieldValue = String.valueOf(valueObj);
                        String dictValue = changeDict(dictMap, fieldName, fieldValue);
                        try {
                            // Labels are written back as Strings; non-String fields throw and keep
                            // their stored value.
                            ReflectUtil.setFieldValue(paymentApprovalModifyDetailDTO, fieldName, dictValue);
                        } catch (Exception e) {
                            //忽略无法设置的字段
                        }
                    }
                }
                for (CusModifyColumnRecordDTO cusModifyColumnRecordDTO : paymentColumnDTOList) {
                    String columnName = cusModifyColumnRecordDTO.getColumnName();
                    //对修改后的值进行数据字典转义
                    String newValue = changeDict(dictMap, columnName, cusModifyColumnRecordDTO.getValue());
                    //对修改前的值也进行数据字典的转义
                    String oldValue = changeDict(dictMap, columnName, cusModifyColumnRecordDTO.getOldValue());
                    //修改后的值附带修改前的值
                    String value = newValue + "\r\n（修改前：" + oldValue + ")";
                    try {
                        ReflectUtil.setFieldValue(paymentApprovalModifyDetailDTO, columnName, value);
                    } catch (Exception e) {
                        //忽略无法设置的字段
                    }
                }
                excelPaymentList.add(paymentApprovalModifyDetailDTO);
            }
            List<Map<String, String>> maps = toListMapModifyPayment(excelPaymentList);
            excelMap.put("paymentModifyList", maps);
            customerApprovalFormDTO.setCustomerPaymentApprovalModifyList(excelPaymentList);
        } else {
            excelMap.put("paymentModifyList", new ArrayList<>());
        }
        List<CustomerStoreApprovalModifyDetailDTO> excelStoreList = new ArrayList<>();
        if (CollUtil.isNotEmpty(customerStoreApprovalModifyList)) {
            // Stores follow the same steps as payments: stored audited fields, dictionary labels,
            // then changed columns with their before-change values.
            List<Long> ids = customerStoreApprovalModifyList.stream().map(CustomerStoreApprovalModifyDetailDTO::getBusinessId).collect(Collectors.toList());
            List<CusCustomerStore> cusCustomerStores = cusCustomerStoreRepositoryService.listByIds(ids);
            Map<Long, List<CusCustomerStore>> listMap = cusCustomerStores.stream().collect(Collectors.groupingBy(CusCustomerStore::getId));
            //获取该单据下的所有门店修改记录
            List<CusModifyColumnRecordDTO> storeColumnList = modifyColumnCollect.get(STORE);
            //按业务id分组
            Map<Long, List<CusModifyColumnRecordDTO>> businessIdMap = storeColumnList.stream().collect(Collectors.groupingBy(CusModifyColumnRecordDTO::getBusinessId));
            for (Map.Entry<Long, List<CusModifyColumnRecordDTO>> longListEntry : businessIdMap.entrySet()) {
                Long businessId = longListEntry.getKey();
                List<CusModifyColumnRecordDTO> storeColumnDTOList = longListEntry.getValue();
                CustomerStoreApprovalModifyDetailDTO storeApprovalDetailDTO = new CustomerStoreApprovalModifyDetailDTO();
                List<CusCustomerStore> storeList = listMap.get(businessId);
                if (CollUtil.isNotEmpty(storeList)) {
                    CusCustomerStore cusCustomerStore = storeList.get(0);
                    //部分字段只有在修改字段清单里面有修改的值才去展示
                    String[] ignoreColumnArr = getIgnoreCopyColumns(columnNameList);
                    BeanUtil.copyProperties(cusCustomerStore, storeApprovalDetailDTO, ignoreColumnArr);
                    //使用map封装excel值，对数据字典将编码转为汉字
                    Field[] fields = ReflectUtil.getFields(storeApprovalDetailDTO.getClass());
                    for (Field field : fields) {
                        String fieldName = field.getName();
                        Object valueObj = ReflectUtil.getFieldValue(storeApprovalDetailDTO, fieldName);
                        if (ObjectUtil.isNull(valueObj)) {
                            continue;
                        }
                        String fieldValue = String.valueOf(valueObj);
                        String dictValue = changeDict(dictMap, fieldName, fieldValue);
                        try {
                            ReflectUtil.setFieldValue(storeApprovalDetailDTO, fieldName, dictValue);
                        } catch (Exception e) {
                            //忽略无法设置的字段
                        }
                    }
                }
                for (CusModifyColumnRecordDTO cusModifyColumnRecordDTO : storeColumnDTOList) {
                    String columnName = cusModifyColumnRecordDTO.getColumnName();
                    //对修改后的值进行数据字典转义
                    String newValue = changeDict(dictMap, columnName, cusModifyColumnRecordDTO.getValue());
                    //对修改前的值也进行数据字典的转义
                    String oldValue = changeDict(dictMap, columnName, cusModifyColumnRecordDTO.getOldValue());
                    //修改后的值附带修改前的值
                    String value = newValue + "\r\n（修改前：" + oldValue + ")";
                    try {
                        ReflectUtil.setFieldValue(storeApprovalDetailDTO, columnName, value);
                    } catch (Exception e) {
                        //忽略无法设置的字段
                    }
                }
                excelStoreList.add(storeApprovalDetailDTO);
            }
            List<Map<String, String>> maps = toListMapModifyStoreDTO(excelStoreList);
            excelMap.put("storeModifyList", maps);
            customerApprovalFormDTO.setCustomerStoreApprovalModifyList(excelStoreList);
        } else {
            excelMap.put("storeModifyList", new ArrayList<>());
        }
        List<CustomerAddressApprovalModifyDetailDTO> excelCustomerAddressList = new ArrayList<>();
        if (CollUtil.isNotEmpty(customerAddressApprovalModifyList)) {
            // Addresses follow the same steps, plus a duplicate-phone remark when the new receiver
            // phone appears in the uniqueness hits.
            List<Long> ids = customerAddressApprovalModifyList.stream().map(CustomerAddressApprovalModifyDetailDTO::getBusinessId).collect(Collectors.toList());
            List<CusCustomerAddress> cusCustomerAddressList = cusCustomerAddressRepositoryService.listByIds(ids);
            Map<Long, List<CusCustomerAddress>> listMap = cusCustomerAddressList.stream().collect(Collectors.groupingBy(CusCustomerAddress::getId));
            //获取该单据下的所有地址修改记录
            List<CusModifyColumnRecordDTO> addressColumnList = modifyColumnCollect.get(CUSTOMER_ADDRESS);
            //按业务id分组
            Map<Long, List<CusModifyColumnRecordDTO>> businessIdMap = addressColumnList.stream().collect(Collectors.groupingBy(CusModifyColumnRecordDTO::getBusinessId));
            for (Map.Entry<Long, List<CusModifyColumnRecordDTO>> longListEntry : businessIdMap.entrySet()) {
                Long businessId = longListEntry.getKey();
                List<CusModifyColumnRecordDTO> addressColumnDTOList = longListEntry.getValue();
                CustomerAddressApprovalModifyDetailDTO addressApprovalModifyDetailDTO = new CustomerAddressApprovalModifyDetailDTO();
                List<CusCustomerAddress> customerAddressList = listMap.get(businessId);
                if (CollUtil.isNotEmpty(customerAddressList)) {
                    CusCustomerAddress cusCustomerAddress = customerAddressList.get(0);
                    //部分字段只有在修改字段清单里面有修改的值才去展示
                    String[] ignoreColumnArr = getIgnoreCopyColumns(columnNameList);
                    BeanUtil.copyProperties(cusCustomerAddress, addressApprovalModifyDetailDTO, ignoreColumnArr);
                    //使用map封装excel值，对数据字典将编码转为汉字
                    Field[] fields = ReflectUtil.getFields(addressApprovalModifyDetailDTO.getClass());
                    for (Field field : fields) {
                        String fieldName = field.getName();
                        Object valueObj = ReflectUtil.getFieldValue(addressApprovalModifyDetailDTO, fieldName);
                        if (ObjectUtil.isNull(valueObj)) {
                            continue;
                        }
                        String fieldValue = String.valueOf(valueObj);
                        String dictValue = changeDict(dictMap, fieldName, fieldValue);
                        try {
                            ReflectUtil.setFieldValue(addressApprovalModifyDetailDTO, fieldName, dictValue);
                        } catch (Exception e) {
                            //忽略无法设置的字段
                        }
                    }
                }
                for (CusModifyColumnRecordDTO cusModifyColumnRecordDTO : addressColumnDTOList) {
                    String columnName = cusModifyColumnRecordDTO.getColumnName();
                    //对修改后的值进行数据字典转义
                    String newValue = changeDict(dictMap, columnName, cusModifyColumnRecordDTO.getValue());
                    //对修改前的值也进行数据字典的转义
                    String oldValue = changeDict(dictMap, columnName, cusModifyColumnRecordDTO.getOldValue());
                    //修改后的值附带修改前的值
                    String value = newValue + "\r\n（修改前：" + oldValue + ")";
                    if ("receiverPhone".equals(columnName)) {
                        // The lookup uses the raw new phone, not the labelled value, because the
                        // hits are keyed by the value that was checked.
                        List<CustomerAddressUniqueCheckResultDTO> uniqueCheckResultDTOS = uniqueAddressReceiverPhoneMap.get(cusModifyColumnRecordDTO.getValue());
                        if (CollUtil.isNotEmpty(uniqueCheckResultDTOS)) {
                            String remark = getReceiverPhoneMsg(uniqueCheckResultDTOS);
                            try {
                                ReflectUtil.setFieldValue(addressApprovalModifyDetailDTO, "remark", remark);
                            } catch (Exception e) {
                                //忽略无法设置的字段
                            }
                        }
                    }
                    try {
                        ReflectUtil.setFieldValue(addressApprovalModifyDetailDTO, columnName, value);
                    } catch (Exception e) {
                        //忽略无法设置的字段
                    }
                }
                excelCustomerAddressList.add(addressApprovalModifyDetailDTO);
            }
            List<Map<String, String>> maps = toListMapModifyAddressDTO(excelCustomerAddressList);
            excelMap.put("addressModifyList", maps);
            customerApprovalFormDTO.setCustomerAddressApprovalModifyList(excelCustomerAddressList);
        } else {
            excelMap.put("addressModifyList", new ArrayList<>());
        }
        if (CollUtil.isNotEmpty(customerPaymentApprovalAddList)) {
            // Add lists hold raw DTOs, so the map converters translate dictionary codes here,
            // unlike the modify sections, which were translated above.
            List<Map<String, String>> maps = toListMapAddPayment(dictMap, customerPaymentApprovalAddList);
            excelMap.put("paymentAddList", maps);
            customerApprovalFormDTO.setCustomerPaymentApprovalAddList(customerPaymentApprovalAddList);
        } else {
            excelMap.put("paymentAddList", new ArrayList<>());
        }
        if (CollUtil.isNotEmpty(customerStoreApprovalAddList)) {
            List<Map<String, String>> maps = toListMapAddStoreDTO(dictMap, customerStoreApprovalAddList);
            excelMap.put("storeAddList", maps);
            customerApprovalFormDTO.setCustomerStoreApprovalAddList(customerStoreApprovalAddList);
        } else {
            excelMap.put("storeAddList", new ArrayList<>());
        }
        if (CollUtil.isNotEmpty(customerAddressApprovalAddList)) {
            //地址的收货人手机号重复性提示
            for (CustomerAddressDTO customerAddressDTO : customerAddressApprovalAddList) {
                List<CustomerAddressUniqueCheckResultDTO> uniqueCheckResultDTOS = uniqueAddressReceiverPhoneMap.get(customerAddressDTO.getReceiverPhone());
                if (CollUtil.isNotEmpty(uniqueCheckResultDTOS)) {
                    String remark = getReceiverPhoneMsg(uniqueCheckResultDTOS);
                    customerAddressDTO.setRemark(remark);
                }
            }
            List<Map<String, String>> maps = toListMapAddAddressDTO(dictMap, customerAddressApprovalAddList);
            excelMap.put("addressAddList", maps);
            customerApprovalFormDTO.setCustomerAddressApprovalAddList(customerAddressApprovalAddList);
        } else {
            excelMap.put("addressAddList", new ArrayList<>());
        }
        //生成自动检验参数时候的参数
        CustomerDTO checkDto = dto.getCustomerDTO();
        checkDto.setId(customerApprovalDTO.getCustomerId());
        List<CustomerPaymentDTO> paymentApprovalAddList = customerApprovalFormDTO.getCustomerPaymentApprovalAddList();
        if (CollUtil.isNotEmpty(customerPaymentApprovalModifyList)) {
            List<CustomerPaymentDTO> customerPaymentDTOS = new ArrayList<>();
            for (CustomerPaymentApprovalModifyDetailDTO paymentApprovalModifyDetailDTO : customerPaymentApprovalModifyList) {
                CustomerPaymentDTO customerPaymentDTO = new CustomerPaymentDTO();
                BeanUtil.copyProperties(paymentApprovalModifyDetailDTO, customerPaymentDTO);
                customerPaymentDTO.setId(paymentApprovalModifyDetailDTO.getBusinessId());
                if (ObjectUtil.isNotNull(paymentApprovalModifyDetailDTO.getPayerIdentity())) {
                    // Payer identity and payment type are parsed with Integer.valueOf, which
                    // throws on a non-numeric text; that error is not caught here and aborts the
                    // submit.
                    customerPaymentDTO.setPayerIdentity(Integer.valueOf(paymentApprovalModifyDetailDTO.getPayerIdentity()));
                }
                if (ObjectUtil.isNotNull(paymentApprovalModifyDetailDTO.getPaymentType())) {
                    customerPaymentDTO.setPaymentType(Integer.valueOf(paymentApprovalModifyDetailDTO.getPaymentType()));
                }
                customerPaymentDTOS.add(customerPaymentDTO);
            }
            checkDto.setCustomerPaymentDTOList(customerPaymentDTOS);
        }
        // Added rows are appended to the modified rows when a list already exists; otherwise they
        // become the list.
        if (CollUtil.isNotEmpty(paymentApprovalAddList)) {
            List<CustomerPaymentDTO> customerPaymentDTOS = BeanUtil.copyToList(paymentApprovalAddList, CustomerPaymentDTO.class);
            List<CustomerPaymentDTO> customerPaymentDTOList = checkDto.getCustomerPaymentDTOList();
            if (CollUtil.isEmpty(customerPaymentDTOList)) {
                checkDto.setCustomerPaymentDTOList(customerPaymentDTOS);
            } else {
                customerPaymentDTOList.addAll(customerPaymentDTOS);
            }
        }
        List<CustomerStoreDTO> customerStoreApprovalAdds = customerApprovalFormDTO.getCustomerStoreApprovalAddList();
        if (CollUtil.isNotEmpty(customerStoreApprovalModifyList)) {
            List<CustomerStoreDTO> customerStoreDTOS = new ArrayList<>();
            for (CustomerStoreApprovalModifyDetailDTO customerStoreApprovalModifyDetailDTO : customerStoreApprovalModifyList) {
                CustomerStoreDTO customerStoreDTO = new CustomerStoreDTO();
                BeanUtil.copyProperties(customerStoreApprovalModifyDetailDTO, customerStoreDTO);
                customerStoreDTO.setId(customerStoreApprovalModifyDetailDTO.getBusinessId());
                if (ObjectUtil.isNotNull(customerStoreApprovalModifyDetailDTO.getCurrency())) {
                    customerStoreDTO.setCurrency(Integer.valueOf(customerStoreApprovalModifyDetailDTO.getCurrency()));
                }
                if (ObjectUtil.isNotNull(customerStoreApprovalModifyDetailDTO.getManagerPosition())) {
                    customerStoreDTO.setManagerPosition(Integer.valueOf(customerStoreApprovalModifyDetailDTO.getManagerPosition()));
                }
                customerStoreDTOS.add(customerStoreDTO);
            }
            checkDto.setCustomerStoreDTOList(customerStoreDTOS);
        }
        if (CollUtil.isNotEmpty(customerStoreApprovalAdds)) {
            List<CustomerStoreDTO> customerStoreDTOS = BeanUtil.copyToList(customerStoreApprovalAdds, CustomerStoreDTO.class);
            List<CustomerStoreDTO> customerStoreDTOList = checkDto.getCustomerStoreDTOList();
            if (CollUtil.isEmpty(customerStoreDTOList)) {
                checkDto.setCustomerStoreDTOList(customerStoreDTOS);
            } else {
                customerStoreDTOList.addAll(customerStoreDTOS);
            }
        }
        List<CustomerAddressDTO> customerAddressApprovalAdds = customerApprovalFormDTO.getCustomerAddressApprovalAddList();
        if (CollUtil.isNotEmpty(customerAddressApprovalModifyList)) {
            List<CustomerAddressDTO> customerAddressDTOS = new ArrayList<>();
            for (CustomerAddressApprovalModifyDetailDTO customerAddressApprovalModifyDetailDTO : customerAddressApprovalModifyList) {
                CustomerAddressDTO customerAddressDTO = new CustomerAddressDTO();
                BeanUtil.copyProperties(customerAddressApprovalModifyDetailDTO, customerAddressDTO);
                customerAddressDTO.setId(customerAddressApprovalModifyDetailDTO.getBusinessId());
                customerAddressDTOS.add(customerAddressDTO);
            }
        }

        if (CollUtil.isNotEmpty(customerAddressApprovalAdds)) {
            List<CustomerAddressDTO> customerAddressDTOS = BeanUtil.copyToList(customerAddressApprovalAdds, CustomerAddressDTO.class);
            List<CustomerAddressDTO> customerAddressDTOList = checkDto.getCustomerAddressDTOList();
            if (!CollUtil.isEmpty(customerAddressDTOList)) {
                customerAddressDTOList.addAll(customerAddressDTOS);
            }
        }
        // 往容器里面新增数据字典内容
        excelMap.put("customerName", customerApprovalFormDTO.getCustomerName());
        excelMap.put("customerRole", customerApprovalFormDTO.getCustomerRole());
        String customerSource = customerApprovalFormDTO.getCustomerSource();
        // The customer source label comes from the MDM dictionary customer_source; an empty code
        // gives an empty cell.
        excelMap.put("customerSource", StringUtil.isNotEmpty(customerSource) ? mdmAdapter.selectDictValue(customerSource, "customer_source") : "");
        String customerSourcePlatform = customerApprovalFormDTO.getCustomerSourcePlatform();
        excelMap.put("customerSourcePlatform", StringUtil.isNotEmpty(customerSourcePlatform) ? CustomerSourcePlatformEnum.getDescByCode(customerSourcePlatform) : "");
        excelMap.put("mdmDepartmentName", customerApprovalFormDTO.getMdmDepartmentName());
        excelMap.put("submitName", customerApprovalFormDTO.getSubmitName());
        // Errors from here on are only logged, so createWorkFlow still uploads whatever file is at
        // the path and creates the OA process.
        try {
            // Modify sections are set on the form DTO only when non-empty, so an empty section is
            // sent to OA as null rather than an empty list.
            oaFormJSONObj.put("paymentModifyList", customerApprovalFormDTO.getCustomerPaymentApprovalModifyList());
            oaFormJSONObj.put("storeModifyList", customerApprovalFormDTO.getCustomerStoreApprovalModifyList());
            oaFormJSONObj.put("addressModifyList", customerApprovalFormDTO.getCustomerAddressApprovalModifyList());

            oaFormJSONObj.put("paymentAddList", customerPaymentApprovalAddList);
            oaFormJSONObj.put("storeAddList", customerStoreApprovalAddList);
            oaFormJSONObj.put("addressAddList", customerAddressApprovalAddList);
            oaFormJSONObj.put("customerModifyList", customerApprovalFormDTO.getCustomerModifyColumnDTOList());
            // Any pending new address makes the OA flag 否 (not auto-pass); otherwise it is 是.
            if (CollUtil.isNotEmpty(customerAddressApprovalAddList)) {
                oaFormJSONObj.put("isAutoPass", "否");
            } else {
                oaFormJSONObj.put("isAutoPass", "是");
            }
            String sourceFileName = templateConfig.getCustomerModifyApprovalTemplate();
            // The template is downloaded to the target path and then overwritten with the filled
            // workbook, so the upload sends the filled sheet.
            fileUploadUtil.downLoadFile(sourceFileName, filePath);
            TemplateExportParams params = new TemplateExportParams(filePath);
            try (Workbook workbook = ExcelExportUtil.exportExcel(params, excelMap);
                 FileOutputStream fos = new FileOutputStream(filePath)) {
                workbook.write(fos);
            }
        } catch (Exception e) {
            log.error("OA提交生成销货型客户修改审批Excel表格出错", e);
        }
    }

    private String getReceiverPhoneMsg(List<CustomerAddressUniqueCheckResultDTO> uniqueCheckResultDTOS) {

        // Groups the hits by department name and writes one sentence per department followed by
        // each customer's name and code. Example: two hits in department D give the prefix with D,
        // then name（code); on its own line for each. Departments come in HashMap order; a null
        // department name makes groupingBy throw.
        Map<String, List<CustomerAddressUniqueCheckResultDTO>> departmentMap = uniqueCheckResultDTOS.stream().collect(Collectors.groupingBy(CustomerAddressUniqueCheckResultDTO::getMdmDepartmentName));
        StringBuilder msg = new StringBuilder();
        for (Map.Entry<String, List<CustomerAddressUniqueCheckResultDTO>> stringListEntry : departmentMap.entrySet()) {
            String key = stringListEntry.getKey();
            msg.append("该收货人电话在【" + key + "】的以下客户地址中存在相同的电话：");
            List<CustomerAddressUniqueCheckResultDTO> addressUniqueCheckResultDTOList = stringListEntry.getValue();
            for (CustomerAddressUniqueCheckResultDTO customerAddressUniqueCheckResultDTO : addressUniqueCheckResultDTOList) {
                String customerName = customerAddressUniqueCheckResultDTO.getCustomerName();
                String customerCode = customerAddressUniqueCheckResultDTO.getCustomerCode();
                msg.append(customerName + "（" + customerCode + ");\r\n");
            }
        }
        return msg.toString();
    }

    /**
     * Returns the CustomerStoreDTO field names that are not in the audited list. Example: if the
     * list holds only x, every CustomerStoreDTO field except x is ignored when copying.
     */
    private String[] getIgnoreCopyColumns(List<String> columnNameList) {
        List<String> ignoreColumns = new ArrayList<>();
        Field[] fields = ReflectUtil.getFields(CustomerStoreDTO.class);
        List<Field> fieldList = Arrays.asList(fields);
        for (Field field : fieldList) {
            String fieldName = field.getName();
            if (!columnNameList.contains(fieldName)) {
                ignoreColumns.add(fieldName);
            }
        }
        return ignoreColumns.toArray(new String[ignoreColumns.size()]);
    }

    /**
     * Only the first config for a column is used. Without a dictionary config the value is
     * returned unchanged, null included.
     */
    private String changeDict(Map<String, List<CusCustomerColumnConfig>> dictMap, String columnName, String value) {
        List<CusCustomerColumnConfig> cusCustomerColumnConfigs = dictMap.get(columnName);
        String changeValue = "";
        if (CollUtil.isNotEmpty(cusCustomerColumnConfigs)) {
            CusCustomerColumnConfig cusCustomerColumnConfig = cusCustomerColumnConfigs.get(0);
            changeValue = getString(cusCustomerColumnConfig, value);
        } else {
            changeValue = value;
        }
        return changeValue;
    }

    /**
     * 外部对数组进行转换
     *
     * @param list
     * @return
     */
    private List<Map<String, String>> toListMap(List<CustomerModifyColumnDTO> list) {
        // Unlike the other converters, null fields are kept and become the text null, and no
        // dictionary translation is done.
        List<Map<String, String>> result = new ArrayList<>();
        for (CustomerModifyColumnDTO obj : list) {
            Map<String, String> map = new HashMap<>();
            Field[] fields = ReflectUtil.getFields(obj.getClass());
            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    String value = String.valueOf(ReflectUtil.getFieldValue(obj, field));
                    map.put(field.getName(), value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result.add(map);
        }
        return result;
    }


    /**
     * Null fields are left out; values were already labelled while the detail rows were built, so
     * no translation is done here.
     */
    private List<Map<String, String>> toListMapModifyStoreDTO(List<CustomerStoreApprovalModifyDetailDTO> list) {
        List<Map<String, String>> result = new ArrayList<>();
        for (CustomerStoreApprovalModifyDetailDTO obj : list) {
            Map<String, String> map = new HashMap<>();
            Field[] fields = ReflectUtil.getFields(obj.getClass());
            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    Object fieldValue = ReflectUtil.getFieldValue(obj, field);
                    if (ObjectUtil.isNotNull(fieldValue)) {
                        String value = String.valueOf(ReflectUtil.getFieldValue(obj, field));
                        map.put(field.getName(), value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result.add(map);
        }
        return result;
    }

    private List<Map<String, String>> toListMapModifyPayment(List<CustomerPaymentApprovalModifyDetailDTO> list) {
        List<Map<String, String>> result = new ArrayList<>();
        for (CustomerPaymentApprovalModifyDetailDTO obj : list) {
            Map<String, String> map = new HashMap<>();
            Field[] fields = ReflectUtil.getFields(obj.getClass());
            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    Object fieldValue = ReflectUtil.getFieldValue(obj, field);
                    if (ObjectUtil.isNotNull(fieldValue)) {
                        String value = String.valueOf(ReflectUtil.getFieldValue(obj, field));
                        map.put(field.getName(), value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result.add(map);
        }
        return result;
    }

    /**
     * Null fields are left out and each value goes through changeDict, so dictionary codes on new
     * rows appear as labels.
     */
    private List<Map<String, String>> toListMapAddStoreDTO(Map<String, List<CusCustomerColumnConfig>> dictMap, List<CustomerStoreDTO> list) {
        List<Map<String, String>> result = new ArrayList<>();
        for (CustomerStoreDTO obj : list) {
            Map<String, String> map = new HashMap<>();
            Field[] fields = ReflectUtil.getFields(obj.getClass());
            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    Object fieldValue = ReflectUtil.getFieldValue(obj, field);
                    if (ObjectUtil.isNotNull(fieldValue)) {
                        String value = String.valueOf(fieldValue);
                        String columnName = field.getName();
                        String newValue = changeDict(dictMap, columnName, value);
                        map.put(field.getName(), newValue);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result.add(map);
        }
        return result;
    }

    private List<Map<String, String>> toListMapAddPayment(Map<String, List<CusCustomerColumnConfig>> dictMap, List<CustomerPaymentDTO> list) {
        List<Map<String, String>> result = new ArrayList<>();
        for (CustomerPaymentDTO obj : list) {
            Map<String, String> map = new HashMap<>();
            Field[] fields = ReflectUtil.getFields(obj.getClass());
            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    Object fieldValue = ReflectUtil.getFieldValue(obj, field);
                    if (ObjectUtil.isNotNull(fieldValue)) {
                        String value = String.valueOf(fieldValue);
                        String columnName = field.getName();
                        String newValue = changeDict(dictMap, columnName, value);
                        map.put(field.getName(), newValue);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result.add(map);
        }
        return result;
    }

    private List<Map<String, String>> toListMapAddAddressDTO(Map<String, List<CusCustomerColumnConfig>> dictMap, List<CustomerAddressDTO> list) {
        List<Map<String, String>> result = new ArrayList<>();
        for (CustomerAddressDTO obj : list) {
            Map<String, String> map = new HashMap<>();
            Field[] fields = ReflectUtil.getFields(obj.getClass());
            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    Object fieldValue = ReflectUtil.getFieldValue(obj, field);
                    if (ObjectUtil.isNotNull(fieldValue)) {
                        String value = String.valueOf(fieldValue);
                        String columnName = field.getName();
                        String newValue = changeDict(dictMap, columnName, value);
                        map.put(field.getName(), newValue);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result.add(map);
        }
        return result;
    }

    private List<Map<String, String>> toListMapModifyAddressDTO(List<CustomerAddressApprovalModifyDetailDTO> excelCustomerAddressList) {
        List<Map<String, String>> result = new ArrayList<>();
        for (CustomerAddressApprovalModifyDetailDTO obj : excelCustomerAddressList) {
            Map<String, String> map = new HashMap<>();
            Field[] fields = ReflectUtil.getFields(obj.getClass());
            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    Object fieldValue = ReflectUtil.getFieldValue(obj, field);
                    if (ObjectUtil.isNotNull(fieldValue)) {
                        String value = String.valueOf(ReflectUtil.getFieldValue(obj, field));
                        map.put(field.getName(), value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result.add(map);
        }
        return result;
    }

    /**
     * 内部组装修改展示信息
     *
     * @param collect
     * @return
     */
    private CustomerApprovalModifyFormDetailDTO getExcelList(Map<String, List<CusModifyColumnRecordDTO>> collect,
                                                             CusCustomerApprovalDTO customerApprovalDTO, Map<String, List<CusCustomerColumnConfig>> dictMap, List<String> columnNames) {
        // Builds the modify and add sections from records grouped by table and the DTO's child
        // lists. submit passes the audited column list, and queryDetail passes every configured
        // column.
        List<CustomerPaymentApprovalModifyDetailDTO> customerPaymentApprovalDTOList = new ArrayList<>();
        List<CustomerStoreApprovalModifyDetailDTO> customerStoreApprovalDTOList = new ArrayList<>();
        List<CustomerAddressApprovalModifyDetailDTO> customerAddressApprovalDTOList = new ArrayList<>();
        List<CustomerModifyColumnDTO> modifyColumnDTOList = new ArrayList<>();
        CustomerDTO customerDTO = new CustomerDTO();
        for (Map.Entry<String, List<CusModifyColumnRecordDTO>> stringListEntry : collect.entrySet()) {
            String tableName = stringListEntry.getKey();
            List<CusModifyColumnRecordDTO> valueList = stringListEntry.getValue();

            if (StringUtil.equals(CUSTOMER, tableName)) {
                //将客户附表的信息都放在一个excel的区域展示
                for (CusModifyColumnRecordDTO cusModifyColumnRecordDTO : valueList) {
                    CustomerModifyColumnDTO modifyColumnDTO = new CustomerModifyColumnDTO();
                    String columnName = cusModifyColumnRecordDTO.getColumnName();
                    // Customer-level records for columns outside the given list are skipped
                    // entirely, including the update of the customer DTO below.
                    if (!columnNames.contains(columnName)) {
                        continue;
                    }
                    modifyColumnDTO.setTableLabelName(cusModifyColumnRecordDTO.getTableLabelName());
                    String newValue = "";
                    String oldValue = cusModifyColumnRecordDTO.getOldValue();
                    List<CusCustomerColumnConfig> cusCustomerColumnConfigs = dictMap.get(columnName);
                    if (CollUtil.isNotEmpty(cusCustomerColumnConfigs)) {
                        CusCustomerColumnConfig cusCustomerColumnConfig = cusCustomerColumnConfigs.get(0);
                        String value = cusModifyColumnRecordDTO.getValue();
                        newValue = getString(cusCustomerColumnConfig, value);
                        oldValue = getString(cusCustomerColumnConfig, oldValue);
                    } else {
                        // Without a dictionary config both values are shown as stored; with one,
                        // both are translated.
                        newValue = cusModifyColumnRecordDTO.getValue();
                    }
                    modifyColumnDTO.setNewValue(newValue);
                    modifyColumnDTO.setOldValue(oldValue);
                    modifyColumnDTOList.add(modifyColumnDTO);
                    //客户附表上的字段有修改也要同步到customer对象上
                    try {
                        // The raw new value, not the label, goes onto the customer DTO, so the
                        // automatic check sees codes.
                        ReflectUtil.setFieldValue(customerDTO, columnName, cusModifyColumnRecordDTO.getValue());
                    } catch (Exception e) {
                        //忽略无法设置的字段
                    }
                }
            }
            // Every table group, the customer one included, is passed on; this call fills the
            // three modify lists from the payment, store and address records.
            customerApprovalBiz.assembleModifyList(customerPaymentApprovalDTOList, customerStoreApprovalDTOList, customerAddressApprovalDTOList, tableName, valueList);
        }
        CustomerApprovalModifyFormDetailDTO customerApprovalModifyFormDetailDTO = new CustomerApprovalModifyFormDetailDTO();
        customerApprovalModifyFormDetailDTO.setCustomerDTO(customerDTO);
        customerApprovalModifyFormDetailDTO.setCustomerModifyColumnDTOList(modifyColumnDTOList);
        customerApprovalModifyFormDetailDTO.setCustomerPaymentApprovalModifyList(customerPaymentApprovalDTOList);
        customerApprovalModifyFormDetailDTO.setCustomerStoreApprovalModifyList(customerStoreApprovalDTOList);
        customerApprovalModifyFormDetailDTO.setCustomerAddressApprovalModifyList(customerAddressApprovalDTOList);
        List<CustomerPaymentDTO> customerPaymentDTOList = customerApprovalDTO.getCustomerPaymentDTOList();
        List<CustomerStoreDTO> customerStoreDTOList = customerApprovalDTO.getCustomerStoreDTOList();
        List<CustomerAddressDTO> customerAddressDTOList = customerApprovalDTO.getCustomerAddressDTOList();
        // The add lists are the DTO's current lists. In submit they are save's rewritten rows;
        // queryDetail replaces them with rows loaded by header id.
        customerApprovalModifyFormDetailDTO.setCustomerPaymentApprovalAddList(customerPaymentDTOList);
        customerApprovalModifyFormDetailDTO.setCustomerStoreApprovalAddList(customerStoreDTOList);
        customerApprovalModifyFormDetailDTO.setCustomerAddressApprovalAddList(customerAddressDTOList);
        return customerApprovalModifyFormDetailDTO;
    }

    /**
     * Turns a stored code, or a bracketed list of codes, into dictionary labels through MDM. Empty
     * input gives an empty string, and the text null gives an empty string.
     */
    private String getString(CusCustomerColumnConfig cusCustomerColumnConfig, String value) {
        String changeValue = "";
        if (StringUtil.isEmpty(value)) {
            return changeValue;
        }
        //如果字符串里面是数组的格式，要每个值都做数据字典转换
        if (value.contains("[") && value.contains("]")) {
            // Strips the first and last character, removes quotes and splits on commas. Example:
            // ["a","b"] becomes a and b, each is mapped, and the labels are joined with + (label
            // a+label b). Elements equal to null are skipped.
            String[] dictArr = value.substring(1, value.length() - 1).replaceAll("\"", "").split(",");
            if (ObjectUtil.isNotNull(dictArr)) {
                for (String s : dictArr) {
                    if (!StringUtil.equals(s, "null")) {
                        changeValue = changeValue + mdmAdapter.selectDictValue(s, cusCustomerColumnConfig.getDictCode()) + "+";
                    }
                }
                // Removes the trailing + left by the loop; if every element was null the result
                // stays empty.
                if (changeValue.length() > 0) {
                    changeValue = changeValue.substring(0, changeValue.length() - 1);
                }
            }
        } else {
            if (!StringUtil.equals(value, "null")) {
                changeValue = mdmAdapter.selectDictValue(value, cusCustomerColumnConfig.getDictCode());
            }
        }
        return changeValue;
    }

    /**
     * 审核界面获取客户变更详情数据
     *
     * @param customerApprovalDTO
     * @return
     */
    public CustomerApprovalModifyDTO queryDetail(CusCustomerApprovalDTO customerApprovalDTO) {

        // Reads one approval for the review page: its header, change records rendered as HTML
        // before-and-after pairs, and its child approval rows as additions with the header's
        // status.
        Long id = customerApprovalDTO.getId();
        //获取数据字典字段配置
        Map<String, Map<String, List<CusCustomerColumnConfig>>> map = getDictMap();
        Map<String, List<CusCustomerColumnConfig>> dictMap = map.get("dictMap");
        //获取脱敏字段展示配置
        Map<String, List<CusCustomerColumnConfig>> tominMapList = getTominMap();
        CusCustomerApproval customerApproval = customerApprovalService.getById(id);
        //查询客户审批单字段数据信息
        CusModifyColumnRecordDTO cusModifyColumnRecordDTO = new CusModifyColumnRecordDTO();
        cusModifyColumnRecordDTO.setCustomerApprovalId(id);
        List<CusModifyColumnRecord> cusModifyColumnRecords = modifyColumnRecordService.listByCondition(cusModifyColumnRecordDTO);
        List<CusModifyColumnRecordDTO> cusModifyColumnRecordDTOList = BeanUtil.copyToList(cusModifyColumnRecords, CusModifyColumnRecordDTO.class);

        CustomerApprovalModifyDTO customerApprovalModifyDTO = new CustomerApprovalModifyDTO();
        //复制基础属性
        BeanUtil.copyProperties(customerApproval, customerApprovalModifyDTO);
        Map<String, List<CusModifyColumnRecordDTO>> modifyColumnCollect = cusModifyColumnRecordDTOList.stream().collect(Collectors.groupingBy(CusModifyColumnRecordDTO::getTableName));


        // Unlike submit, every configured column counts here, so customer-level changes are not
        // limited to audited ones.
        List<CusCustomerColumnConfig> columnConfigs = customerColumnConfigService.list();
        List<String> columnNameList = columnConfigs.stream().map(CusCustomerColumnConfig::getColumnName).collect(Collectors.toList());
        CustomerApprovalModifyFormDetailDTO dto = getExcelList(modifyColumnCollect, customerApprovalDTO, dictMap, columnNameList);


        List<CustomerPaymentDTO> customerPaymentApprovalAddList = new ArrayList<>();
        // Child rows are loaded by header id and take the place of the DTO's own lists in the
        // result.
        List<CusCustomerPaymentInfoApproval> customerPaymentInfoApprovals = customerPaymentInfoApprovalService.listByCustomerApprovalId(id);
        if (CollUtil.isNotEmpty(customerPaymentInfoApprovals)) {
            customerPaymentApprovalAddList = BeanUtil.copyToList(customerPaymentInfoApprovals, CustomerPaymentDTO.class);
            Map<Long, List<CustomerPaymentDTO>> collect = customerPaymentApprovalAddList.stream().collect(Collectors.groupingBy(CustomerPaymentDTO::getCusCustomerId));
            // Child rows store the header id in cusCustomerId, so this group is the current
            // header's rows.
            List<CustomerPaymentDTO> cusCustomerPaymentInfoApprovals = collect.get(customerApproval.getId());
            if (CollUtil.isNotEmpty(cusCustomerPaymentInfoApprovals)) {
                cusCustomerPaymentInfoApprovals.forEach(cusCustomerPaymentInfoApproval -> cusCustomerPaymentInfoApproval.setApprovalStatus(customerApproval.getApprovalStatus()));
            }
        }
        dto.setCustomerPaymentApprovalAddList(customerPaymentApprovalAddList);
        List<CustomerStoreDTO> customerStoreApprovalAddList = new ArrayList<>();
        List<CusCustomerStoreApproval> cusCustomerStoreApprovals = customerStoreApprovalService.listByCustomerApprovalId(id);
        if (CollUtil.isNotEmpty(cusCustomerStoreApprovals)) {
            customerStoreApprovalAddList = BeanUtil.copyToList(cusCustomerStoreApprovals, CustomerStoreDTO.class);
            customerStoreApprovalAddList.forEach(customerStoreApprovalVO -> customerStoreApprovalVO.setApprovalStatus(customerApproval.getApprovalStatus()));
        }
        dto.setCustomerStoreApprovalAddList(customerStoreApprovalAddList);
        List<CustomerAddressDTO> customerAddressApprovalAddList = new ArrayList<>();
        List<CusCustomerAddressApproval> cusCustomerAddressApprovals = customerAddressApprovalService.listByCustomerApprovalId(id);
        if (CollUtil.isNotEmpty(cusCustomerAddressApprovals)) {
            customerAddressApprovalAddList = BeanUtil.copyToList(cusCustomerAddressApprovals, CustomerAddressDTO.class);
            customerAddressApprovalAddList.forEach(customerAddressApprovalVO -> {
                // A masked copy of the receiver phone is added next to the plain value.
                customerAddressApprovalVO.setReceiverTominPhone(StringUtil.phoneEncrypt(customerAddressApprovalVO.getReceiverPhone()));
                customerAddressApprovalVO.setApprovalStatus(customerApproval.getApprovalStatus());
            });
        }
        dto.setCustomerAddressApprovalAddList(customerAddressApprovalAddList);


        List<CustomerModifyColumnDTO> customerModifyColumnDTOList = dto.getCustomerModifyColumnDTOList();
        List<CustomerPaymentApprovalModifyDetailDTO> customerPaymentApprovalModifyList = dto.getCustomerPaymentApprovalModifyList();
        List<CustomerStoreApprovalModifyDetailDTO> customerStoreApprovalModifyList = dto.getCustomerStoreApprovalModifyList();
        List<CustomerAddressApprovalModifyDetailDTO> customerAddressApprovalModifyList = dto.getCustomerAddressApprovalModifyList();

        if (CollUtil.isNotEmpty(customerModifyColumnDTOList)) {
            //客户主表的修改字段
            customerApprovalModifyDTO.setCustomerModifyColumnDTOList(customerModifyColumnDTOList);
        }
        if (CollUtil.isNotEmpty(customerPaymentApprovalModifyList)) {
            List<Long> ids = customerPaymentApprovalModifyList.stream().map(CustomerPaymentApprovalModifyDetailDTO::getBusinessId).collect(Collectors.toList());
            // Current payment rows are loaded by id so fields that did not change can be shown
            // alongside the changed ones.
            List<CusCustomerPaymentInfo> customerPaymentInfoList = customerPaymentInfoRepositoryService.listByPaymentIds(ids);
            Map<Long, List<CusCustomerPaymentInfo>> listMap = customerPaymentInfoList.stream().collect(Collectors.groupingBy(CusCustomerPaymentInfo::getId));
            List<CustomerPaymentApprovalModifyDetailDTO> paymentModifyDTOList = new ArrayList<>();

            //内查询取出的都是修改了的支付方式
            for (CustomerPaymentApprovalModifyDetailDTO customerPaymentApprovalModifyDetailDTO : customerPaymentApprovalModifyList) {
                //获取本次审核里面的所有的修改支付记录
                List<CusModifyColumnRecordDTO> paymentColumnList = modifyColumnCollect.get(PAYMENT);
                Long businessId = customerPaymentApprovalModifyDetailDTO.getBusinessId();

                List<CusCustomerPaymentInfo> paymentInfoList = listMap.get(businessId);
                //将businessId为主键,该客户下的所有的需要修改记录封装
                Map<Long, List<CusModifyColumnRecordDTO>> businessIdMap = paymentColumnList.stream().collect(Collectors.groupingBy(CusModifyColumnRecordDTO::getBusinessId));
                //封装客户付款方式信息
                CustomerPaymentApprovalModifyDetailDTO paymentApprovalModifyDetailDTO = new CustomerPaymentApprovalModifyDetailDTO();
                List<CusModifyColumnRecordDTO> paymentRecordList = businessIdMap.get(businessId);

                //处理无需变更的信息部分
                if (CollUtil.isNotEmpty(paymentInfoList)) {
                    CusCustomerPaymentInfo cusCustomerPaymentInfo = paymentInfoList.get(0);
                    BeanUtil.copyProperties(cusCustomerPaymentInfo, paymentApprovalModifyDetailDTO);
                    //处理特殊字段
                    paymentApprovalModifyDetailDTO.setPayerIdentity(String.valueOf(cusCustomerPaymentInfo.getPayerIdentity()));
                    paymentApprovalModifyDetailDTO.setPaymentType(String.valueOf(cusCustomerPaymentInfo.getPaymentType()));
                    Field[] fields = ReflectUtil.getFields(paymentApprovalModifyDetailDTO.getClass());
                    //对基础原数据部分的数据字典部分的进行转换
                    for (Field field : fields) {
                        String name = field.getName();
                        List<CusCustomerColumnConfig> cusCustomerColumnConfigs = dictMap.get(name);
                        if (CollUtil.isNotEmpty(cusCustomerColumnConfigs)) {
                            CusCustomerColumnConfig cusCustomerColumnConfig = cusCustomerColumnConfigs.get(0);
                            Object fieldValueObj = ReflectUtil.getFieldValue(paymentApprovalModifyDetailDTO, name);
                            // Null or empty stored values are left untranslated instead of calling
                            // MDM with an empty code.
                            if (ObjectUtil.isNull(fieldValueObj) || ObjectUtil.equal("", fieldValueObj)) {
                                continue;
                            }
                            String fieldValue = String.valueOf(fieldValueObj);
                            String dictName = mdmAdapter.selectDictValue(fieldValue, cusCustomerColumnConfig.getDictCode());
                            try {
                                ReflectUtil.setFieldValue(paymentApprovalModifyDetailDTO, field, dictName);
                            } catch (Exception e) {
                                //忽略无法设置的字段
                            }
                        }
                    }
                }
                for (CusModifyColumnRecordDTO columnRecordDTO : paymentRecordList) {
                    String columnName = columnRecordDTO.getColumnName();
                    //对修改后的值进行数据字典转义
                    String newValue = changeDict(dictMap, columnName, columnRecordDTO.getValue());
                    //对修改前的值也进行数据字典的转义
                    String oldValue = changeDict(dictMap, columnName, columnRecordDTO.getOldValue());

                    // Both values are HTML-escaped before going into the markup, so for example
                    // a<b is shown as a&lt;b and cannot inject tags; the new value is wrapped in a
                    // red div.
                    String value = "<div style=\"color:red;\">" + StringEscapeUtils.escapeHtml4(newValue) + "</div>" + "<div>" + "（修改前：" + StringEscapeUtils.escapeHtml4(oldValue) + ")" + "</div>";
                    try {
                        ReflectUtil.setFieldValue(paymentApprovalModifyDetailDTO, columnName, value);
                    } catch (Exception e) {
                        //忽略无法设置的字段
                    }
                }
                if (ObjectUtil.isNotNull(paymentApprovalModifyDetailDTO)) {
                    paymentModifyDTOList.add(paymentApprovalModifyDetailDTO);
                }

            }
            customerApprovalModifyDTO.setCustomerPaymentApprovalModifyList(paymentModifyDTOList);
        }
        if (CollUtil.isNotEmpty(customerStoreApprovalModifyList)) {
            //内查询取出的都是修改了的门店
            List<Long> ids = customerStoreApprovalModifyList.stream().map(CustomerStoreApprovalModifyDetailDTO::getBusinessId).collect(Collectors.toList());
            // Stores follow the payment steps: stored fields with labels, then changed columns
            // rendered as escaped HTML pairs.
            List<CusCustomerStore> cusCustomerStores = cusCustomerStoreRepositoryService.listByStoreIds(ids);
            Map<Long, List<CusCustomerStore>> listMap = cusCustomerStores.stream().collect(Collectors.groupingBy(CusCustomerStore::getId));
            List<CustomerStoreModifyDTO> customerStoreModifyDTOList = new ArrayList<>();
            for (CustomerStoreApprovalModifyDetailDTO customerStoreApprovalModifyDetailDTO : customerStoreApprovalModifyList) {
                //获取本次审核里面的所有的修改门店记录
                List<CusModifyColumnRecordDTO> paymentColumnList = modifyColumnCollect.get(STORE);
                Long businessId = customerStoreApprovalModifyDetailDTO.getBusinessId();
                List<CusCustomerStore> storeList = listMap.get(businessId);
                //将businessId为主键,该客户下的所有的需要修改记录封装
                Map<Long, List<CusModifyColumnRecordDTO>> businessIdMap = paymentColumnList.stream().collect(Collectors.groupingBy(CusModifyColumnRecordDTO::getBusinessId));

                List<CusModifyColumnRecordDTO> cusModifyColumnRecordDTOS = businessIdMap.get(businessId);
                CustomerStoreModifyDTO customerStoreModifyDTO = new CustomerStoreModifyDTO();

                if (CollUtil.isNotEmpty(storeList)) {
                    CusCustomerStore cusCustomerStore = storeList.get(0);
                    BeanUtil.copyProperties(cusCustomerStore, customerStoreModifyDTO);
                    Field[] fields = ReflectUtil.getFields(customerStoreModifyDTO.getClass());

                    for (Field field : fields) {
                        String name = field.getName();
                        List<CusCustomerColumnConfig> cusCustomerColumnConfigs = dictMap.get(name);
                        if (CollUtil.isNotEmpty(cusCustomerColumnConfigs)) {
                            CusCustomerColumnConfig cusCustomerColumnConfig = cusCustomerColumnConfigs.get(0);
                            Object fieldValueObj = ReflectUtil.getFieldValue(customerStoreModifyDTO, name);
                            if (ObjectUtil.isNull(fieldValueObj) || ObjectUtil.equal("", fieldValueObj)) {
                                continue;
                            }
                            String fieldValue = String.valueOf(fieldValueObj);
                            String dictName = mdmAdapter.selectDictValue(fieldValue, cusCustomerColumnConfig.getDictCode());
                            try {
                                ReflectUtil.setFieldValue(customerStoreModifyDTO, field, dictName);
                            } catch (Exception e) {
                                //忽略无法设置的字段
                            }
                        }
                    }
                }
                for (CusModifyColumnRecordDTO columnRecordDTO : cusModifyColumnRecordDTOS) {
                    String columnName = columnRecordDTO.getColumnName();
                    //对修改后的值进行数据字典转义
                    String newValue = changeDict(dictMap, columnName, columnRecordDTO.getValue());
                    //对修改前的值也进行数据字典的转义
                    String oldValue = changeDict(dictMap, columnName, columnRecordDTO.getOldValue());

                    String value = "<div style=\"color:red;\">" + StringEscapeUtils.escapeHtml4(newValue) + "</div>" + "<div>" + "（修改前：" + StringEscapeUtils.escapeHtml4(oldValue) + ")" + "</div>";
                    try {
                        ReflectUtil.setFieldValue(customerStoreModifyDTO, columnName, value);
                    } catch (Exception e) {
                        //忽略无法设置的字段
                    }
                }
                if (ObjectUtil.isNotNull(customerStoreModifyDTO)) {
                    customerStoreModifyDTOList.add(customerStoreModifyDTO);
                }
            }
            customerApprovalModifyDTO.setCustomerStoreApprovalModifyList(customerStoreModifyDTOList);
        }
        if (CollUtil.isNotEmpty(customerAddressApprovalModifyList)) {
            List<Long> ids = customerAddressApprovalModifyList.stream().map(CustomerAddressApprovalModifyDetailDTO::getBusinessId).collect(Collectors.toList());
            // Addresses follow the same steps and also fill the masked receiver phone for every
            // masked column.
            List<CusCustomerAddress> cusCustomerAddressList = cusCustomerAddressRepositoryService.listByIds(ids);
            Map<Long, List<CusCustomerAddress>> listMap = cusCustomerAddressList.stream().collect(Collectors.groupingBy(CusCustomerAddress::getId));
            List<CustomerAddressModifyDTO> customerAddressModifyDTOList = new ArrayList<>();
            for (CustomerAddressApprovalModifyDetailDTO customerAddressApprovalModifyDetailDTO : customerAddressApprovalModifyList) {
                //获取本次审核里面的所有的修改地址记录
                List<CusModifyColumnRecordDTO> paymentColumnList = modifyColumnCollect.get(CUSTOMER_ADDRESS);
                Long businessId = customerAddressApprovalModifyDetailDTO.getBusinessId();
                List<CusCustomerAddress> addressList = listMap.get(businessId);
                //将businessId为主键,该客户下的所有的需要修改记录封装
                Map<Long, List<CusModifyColumnRecordDTO>> businessIdMap = paymentColumnList.stream().collect(Collectors.groupingBy(CusModifyColumnRecordDTO::getBusinessId));

                List<CusModifyColumnRecordDTO> cusModifyColumnRecordDTOS = businessIdMap.get(businessId);
                CustomerAddressModifyDTO customerAddressModifyDTO = new CustomerAddressModifyDTO();


                if (CollUtil.isNotEmpty(addressList)) {
                    CusCustomerAddress customerAddress = addressList.get(0);
                    BeanUtil.copyProperties(customerAddress, customerAddressModifyDTO);
                    Field[] fields = ReflectUtil.getFields(customerAddressModifyDTO.getClass());
                    for (Field field : fields) {
                        String name = field.getName();
                        List<CusCustomerColumnConfig> cusCustomerColumnConfigs = dictMap.get(name);
                        if (CollUtil.isNotEmpty(cusCustomerColumnConfigs)) {
                            CusCustomerColumnConfig cusCustomerColumnConfig = cusCustomerColumnConfigs.get(0);
                            Object fieldValueObj = ReflectUtil.getFieldValue(customerAddressModifyDTO, name);
                            if (ObjectUtil.isNull(fieldValueObj) || ObjectUtil.equal("", fieldValueObj)) {
                                continue;
                            }
                            String fieldValue = String.valueOf(fieldValueObj);
                            String dictName = mdmAdapter.selectDictValue(fieldValue, cusCustomerColumnConfig.getDictCode());
                            try {
                                ReflectUtil.setFieldValue(customerAddressModifyDTO, field, dictName);
                            } catch (Exception e) {
                                //忽略无法设置的字段
                            }
                            //处理明文及脱敏信息
                            if (tominMapList.containsKey(name)) {
                                // For a stored field that is both a dictionary column and a masked
                                // column, the masked form of the stored code is written to
                                // receiverPhoneTomin.
                                customerAddressModifyDTO.setReceiverPhoneTomin(StringUtil.phoneEncrypt(fieldValue));
                            }
                        }
                    }
                }
                for (CusModifyColumnRecordDTO columnRecordDTO : cusModifyColumnRecordDTOS) {
                    String columnName = columnRecordDTO.getColumnName();
                    //对修改后的值进行数据字典转义
                    String newValue = changeDict(dictMap, columnName, columnRecordDTO.getValue());
                    //对修改前的值也进行数据字典的转义
                    String oldValue = changeDict(dictMap, columnName, columnRecordDTO.getOldValue());

                    String value = "<div style=\"color:red;\">" + StringEscapeUtils.escapeHtml4(newValue) + "</div>" + "<div>" + "（修改前：" + StringEscapeUtils.escapeHtml4(oldValue) + ")" + "</div>";
                    try {
                        ReflectUtil.setFieldValue(customerAddressModifyDTO, columnName, value);
                    } catch (Exception e) {
                        //忽略无法设置的字段
                    }
                    //处理明文及脱敏信息,目前只能处理手机号的脱敏
                    if (tominMapList.containsKey(columnName)) {
                        // Masks the raw new and old values onto the record, then renders them in
                        // the same red-new and before-change HTML form.
                        addTominValue(columnName, tominMapList, columnRecordDTO.getValue(), columnRecordDTO.getOldValue(), columnRecordDTO);
                        String tominValue = "<div style=\"color:red;\">" + StringEscapeUtils.escapeHtml4(columnRecordDTO.getValueTomin()) + "</div>" + "<div>" + "（修改前：" + StringEscapeUtils.escapeHtml4(columnRecordDTO.getOldValueTomin()) + ")" + "</div>";
                        customerAddressModifyDTO.setReceiverPhoneTomin(tominValue);
                    }

                }
                if (ObjectUtil.isNotNull(customerAddressModifyDTO)) {
                    customerAddressModifyDTOList.add(customerAddressModifyDTO);
                }
            }
            customerApprovalModifyDTO.setCustomerAddressApprovalModifyList(customerAddressModifyDTOList);
        }
        if (CollUtil.isNotEmpty(customerPaymentApprovalAddList)) {
            customerPaymentApprovalAddList.forEach(customerPaymentDTO -> customerPaymentDTO.setApprovalStatus(customerApproval.getApprovalStatus()));
            customerApprovalModifyDTO.setCustomerPaymentApprovalAddList(customerPaymentApprovalAddList);
        }
        if (CollUtil.isNotEmpty(customerStoreApprovalAddList)) {
            customerStoreApprovalAddList.forEach(customerStoreDTO -> customerStoreDTO.setApprovalStatus(customerApproval.getApprovalStatus()));
            customerApprovalModifyDTO.setCustomerStoreApprovalAddList(customerStoreApprovalAddList);
        }
        if (CollUtil.isNotEmpty(customerAddressApprovalAddList)) {
            customerAddressApprovalAddList.forEach(customerAddressDTO -> customerAddressDTO.setApprovalStatus(customerApproval.getApprovalStatus()));
            customerApprovalModifyDTO.setCustomerAddressApprovalAddList(customerAddressApprovalAddList);
        }
        return customerApprovalModifyDTO;
    }

    /**
     * 根据客户查询修改记录，按表名、业务id、字段名分组返回修改前和修改后的值
     *
     * @param customerApprovalDTO
     * @return
     */
    public Map<String, Map<Long, Map<String, CusModifyColumnRecordDTO>>> queryColumnModifyList(CusCustomerApprovalDTO customerApprovalDTO) {
        // Returns table name, then business id, then column name, to the change record. With an
        // approval id only that approval is read; without one, all approving approvals of the
        // customer. null when no approval matches.
        Long customerId = customerApprovalDTO.getCustomerId();
        Assert.notNull(customerId, "客户id不能为空");
        //查询审核单信息
        CusCustomerApprovalDTO cusCustomerApprovalDTO = new CusCustomerApprovalDTO();
        cusCustomerApprovalDTO.setCustomerId(customerId);
        cusCustomerApprovalDTO.setId(customerApprovalDTO.getId());
        //未指定审批单时只查询审批中的修改信息
        if (ObjectUtil.isNull(customerApprovalDTO.getId())) {
            cusCustomerApprovalDTO.setApprovalStatus(CustomerApprovalStatusEnum.APPROVING.getCode());
        }
        List<CusCustomerApproval> cusCustomerApprovals = customerApprovalService.listByCondition(cusCustomerApprovalDTO);
        if (CollUtil.isEmpty(cusCustomerApprovals)) {
            return null;
        }
        List<Long> approvalIds = cusCustomerApprovals.stream().map(customerApproval -> customerApproval.getId()).collect(Collectors.toList());
        //查询客户审批单字段数据信息
        CusModifyColumnRecordDTO cusModifyColumnRecordDTO = new CusModifyColumnRecordDTO();
        cusModifyColumnRecordDTO.setCustomerApprovalIds(approvalIds);
        List<CusModifyColumnRecord> cusModifyColumnRecords = modifyColumnRecordService.listByCondition(cusModifyColumnRecordDTO);
        List<CusModifyColumnRecordDTO> cusModifyColumnRecordDTOS = BeanUtil.copyToList(cusModifyColumnRecords, CusModifyColumnRecordDTO.class);
        //按表名分组
        Map<String, List<CusModifyColumnRecordDTO>> collect = cusModifyColumnRecordDTOS.stream().collect(Collectors.groupingBy(CusModifyColumnRecordDTO::getTableName));
        //获取数据字典字段配置
        Map<String, Map<String, List<CusCustomerColumnConfig>>> mapType = getDictMap();
        Map<String, List<CusCustomerColumnConfig>> dictMap = mapType.get("dictMap");
        Map<String, List<CusCustomerColumnConfig>> tominMapList = getTominMap();
        //初始化返回值
        Map<String, Map<Long, Map<String, CusModifyColumnRecordDTO>>> map = new HashMap<>();
        for (Map.Entry<String, List<CusModifyColumnRecordDTO>> stringListEntry : collect.entrySet()) {
            //初始化子表中实体业务实体信息
            Map<Long, Map<String, CusModifyColumnRecordDTO>> innerMap = new HashMap<>();
            String key = stringListEntry.getKey();
            List<CusModifyColumnRecordDTO> valueList = stringListEntry.getValue();
            //业务实体分组
            Map<Long, List<CusModifyColumnRecordDTO>> listMap = valueList.stream().collect(Collectors.groupingBy(CusModifyColumnRecordDTO::getBusinessId));
            //遍历业务实体分组中单个实体的修改字段信息
            for (Map.Entry<Long, List<CusModifyColumnRecordDTO>> longListEntry : listMap.entrySet()) {
                Long businessId = longListEntry.getKey();
                List<CusModifyColumnRecordDTO> values = longListEntry.getValue();
                Map<String, CusModifyColumnRecordDTO> columnMap = new HashMap<>();
                for (CusModifyColumnRecordDTO columnRecordDTO : values) {
                    String columnName = columnRecordDTO.getColumnName();
                    //保留转义前的原值
                    columnRecordDTO.setDictValue(columnRecordDTO.getValue());
                    //对修改后的值进行数据字典转义
                    String realValue = changeDict(dictMap, columnName, columnRecordDTO.getValue());
                    columnRecordDTO.setValue(realValue);
                    //对修改前的值也进行数据字典的转义
                    String oldRealValue = changeDict(dictMap, columnName, columnRecordDTO.getOldValue());
                    columnRecordDTO.setOldValue(oldRealValue);
                    //处理明文及脱敏信息,目前只能处理手机号的脱敏
                    addTominValue(columnName, tominMapList, columnRecordDTO.getValue(), columnRecordDTO.getOldValue(), columnRecordDTO);
                    // Columns are keyed by name, so when several approvals change the same column
                    // of one row, the record met last in the list replaces the earlier ones.
                    columnMap.put(columnName, columnRecordDTO);
                }
                innerMap.put(businessId, columnMap);
            }
            map.put(key, innerMap);
        }
        return map;

    }

    /**
     * Only configs of the phone masking type produce masked values; the old value is masked only
     * when non-empty, so a missing old value leaves oldValueTomin unset.
     */
    private void addTominValue(String columnName, Map<String, List<CusCustomerColumnConfig>> tominMapList, String value, String oldValue, CusModifyColumnRecordDTO columnRecordDTO) {
        List<CusCustomerColumnConfig> cusCustomerColumnConfigs = tominMapList.get(columnName);
        if (CollUtil.isNotEmpty(cusCustomerColumnConfigs)) {
            CusCustomerColumnConfig cusCustomerColumnConfig = cusCustomerColumnConfigs.get(0);
            if (TominTypeEnum.PHONE.getCode().equals(cusCustomerColumnConfig.getTominType())) {
                columnRecordDTO.setValueTomin(StringUtil.phoneEncrypt(value));
                if (StringUtils.isNotEmpty(oldValue)) {
                    columnRecordDTO.setOldValueTomin(StringUtil.phoneEncrypt(oldValue));
                }
            }
        }
    }

    /**
     * Reads the whole column config table on each call and keeps columns flagged for masking,
     * grouped by column name.
     */
    private Map<String, List<CusCustomerColumnConfig>> getTominMap() {
        //获取脱敏字段展示配置
        List<CusCustomerColumnConfig> columnConfigs = customerColumnConfigService.list();
        List<CusCustomerColumnConfig> tominColumnList = columnConfigs.stream().filter(cusCustomerColumnConfig -> YesOrNoIntegerEnum.YES.getCode().equals(cusCustomerColumnConfig.getIsTomin())).collect(Collectors.toList());
        Map<String, List<CusCustomerColumnConfig>> tominMapList = tominColumnList.stream().collect(Collectors.groupingBy(CusCustomerColumnConfig::getColumnName));
        return tominMapList;
    }

    /**
     * Reads the whole column config table on each call. Callers in this class read only the
     * dictMap entry; the second entry is put under the key mdmColumnMap.
     */
    private Map<String, Map<String, List<CusCustomerColumnConfig>>> getDictMap() {
        //获取数据字典字段配置
        List<CusCustomerColumnConfig> columnConfigs = customerColumnConfigService.list();
        List<CusCustomerColumnConfig> dictColumnList = columnConfigs.stream().filter(cusCustomerColumnConfig -> StringUtil.equals(cusCustomerColumnConfig.getColumnType(), CustomerColumnTypeEnum.DICT.getCode())).collect(Collectors.toList());
        Map<String, List<CusCustomerColumnConfig>> dictMap = dictColumnList.stream().collect(Collectors.groupingBy(CusCustomerColumnConfig::getColumnName));
        //获取mdm枚举配置
        List<CusCustomerColumnConfig> mdmColumnList = columnConfigs.stream().filter(cusCustomerColumnConfig -> StringUtil.equals(cusCustomerColumnConfig.getColumnType(), CustomerColumnTypeEnum.MDM.getCode())).collect(Collectors.toList());
        Map<String, List<CusCustomerColumnConfig>> mdmColumnMap = dictColumnList.stream().collect(Collectors.groupingBy(CusCustomerColumnConfig::getColumnName));
        Map<String, Map<String, List<CusCustomerColumnConfig>>> map = new HashMap<>();
        map.put("dictMap", dictMap);
        map.put("mdmColumnMap", mdmColumnMap);
        return map;
    }

    /**
     * 获取后台客户增加或取消展示数据
     *
     * @param customerApprovalDTO
     * @return
     */
    public CusCustomerApprovalVO getAddChildMsg(CusCustomerApprovalDTO customerApprovalDTO) {
        // Collects child approval rows for every approval of the customer that has not passed
        // approval, tagged with each approval's status and bill number. Returns null when there is
        // no such approval.
        CusCustomerApprovalVO vo = new CusCustomerApprovalVO();
        Long customerId = customerApprovalDTO.getCustomerId();
        Assert.notNull(customerId, "客户id不能为空");
        //查询审核单信息 未审核通过单据
        CusCustomerApprovalDTO cusCustomerApprovalDTO = new CusCustomerApprovalDTO();
        cusCustomerApprovalDTO.setCustomerId(customerId);
        cusCustomerApprovalDTO.setNotApprovalStatus(CustomerApprovalStatusEnum.APPROVAL_PASS.getCode());
        List<CusCustomerApproval> cusCustomerApprovals = customerApprovalService.listByCondition(cusCustomerApprovalDTO);
        if (CollUtil.isEmpty(cusCustomerApprovals)) {
            return null;
        }
        List<Long> approvalIds = cusCustomerApprovals.stream().map(customerApproval -> customerApproval.getId()).collect(Collectors.toList());

        //查询审批单下的支付方式审批信息
        List<CusCustomerPaymentInfoApproval> customerPaymentInfoApprovals = customerPaymentInfoApprovalService.listByCustomerApprovalIds(approvalIds, YesOrNoIntegerEnum.NO.getCode(), YesOrNoIntegerEnum.NO.getCode());
        if (CollUtil.isNotEmpty(customerPaymentInfoApprovals)) {
            List<CustomerPaymentInfoApprovalVO> customerPaymentInfoApprovalVOs = BeanUtil.copyToList(customerPaymentInfoApprovals, CustomerPaymentInfoApprovalVO.class);

            // Grouping by cusCustomerId, which holds the header id on child rows, matches each row
            // to its approval for tagging.
            Map<Long, List<CustomerPaymentInfoApprovalVO>> collect = customerPaymentInfoApprovalVOs.stream().collect(Collectors.groupingBy(CustomerPaymentInfoVO::getCusCustomerId));
            for (CusCustomerApproval approval : cusCustomerApprovals) {
                List<CustomerPaymentInfoApprovalVO> cusCustomerPaymentInfoApprovals = collect.get(approval.getId());
                if (CollUtil.isNotEmpty(cusCustomerPaymentInfoApprovals)) {
                    cusCustomerPaymentInfoApprovals.forEach(cusCustomerPaymentInfoApproval -> {
                        cusCustomerPaymentInfoApproval.setApprovalStatus(approval.getApprovalStatus());
                        cusCustomerPaymentInfoApproval.setApprovalNo(approval.getBillNo());
                    });
                }
            }
            vo.setPayment(customerPaymentInfoApprovalVOs);
        }
        //查询审批单下的门店审批信息
        List<CusCustomerStoreApproval> cusCustomerStoreApprovals = customerStoreApprovalService.listByCustomerApprovalIds(approvalIds, YesOrNoIntegerEnum.NO.getCode(), YesOrNoIntegerEnum.NO.getCode());
        if (CollUtil.isNotEmpty(cusCustomerStoreApprovals)) {
            List<CustomerStoreApprovalVO> customerStoreApprovalVOList = BeanUtil.copyToList(cusCustomerStoreApprovals, CustomerStoreApprovalVO.class);
            Map<Long, List<CustomerStoreApprovalVO>> collect = customerStoreApprovalVOList.stream().collect(Collectors.groupingBy(CustomerStoreVO::getCusCustomerId));
            for (CusCustomerApproval approval : cusCustomerApprovals) {
                List<CustomerStoreApprovalVO> customerStoreApprovalVOS = collect.get(approval.getId());
                if (CollUtil.isNotEmpty(customerStoreApprovalVOS)) {
                    customerStoreApprovalVOS.forEach(customerStoreApprovalVO -> {
                        customerStoreApprovalVO.setApprovalStatus(approval.getApprovalStatus());
                        customerStoreApprovalVO.setApprovalNo(approval.getBillNo());
                    });

                }
            }
            vo.setStore(customerStoreApprovalVOList);
        }
        //查询审批单下的客户地址审批信息
        List<CusCustomerAddressApproval> cusCustomerAddressApprovals = customerAddressApprovalService.listByCustomerApprovalIds(approvalIds, YesOrNoIntegerEnum.NO.getCode(), YesOrNoIntegerEnum.NO.getCode());
        if (CollUtil.isNotEmpty(cusCustomerAddressApprovals)) {
            List<CustomerAddressApprovalVO> customerAddressApprovalVOList = BeanUtil.copyToList(cusCustomerAddressApprovals, CustomerAddressApprovalVO.class);
            customerAddressApprovalVOList.forEach(cusAddress -> {
                String receiverPhone = cusAddress.getReceiverPhone();
                // The masked phone is added before grouping, so every address row carries it
                // whatever its approval.
                cusAddress.setReceiverTominPhone(StringUtil.phoneEncrypt(receiverPhone));
            });
            Map<Long, List<CustomerAddressApprovalVO>> collect = customerAddressApprovalVOList.stream().collect(Collectors.groupingBy(CustomerAddressVO::getCusCustomerId));
            for (CusCustomerApproval approval : cusCustomerApprovals) {
                List<CustomerAddressApprovalVO> customerAddressApprovalVOS = collect.get(approval.getId());
                if (CollUtil.isNotEmpty(customerAddressApprovalVOS)) {
                    customerAddressApprovalVOS.forEach(addressApprovalVO -> {
                        addressApprovalVO.setApprovalStatus(approval.getApprovalStatus());
                        addressApprovalVO.setApprovalNo(approval.getBillNo());
                    });

                }
            }

            vo.setCustomerAddress(customerAddressApprovalVOList);
        }
        // Contact rows are returned without approval status or bill number.
        List<CusCustomerContactApproval> cusCustomerContactApprovals = customerContactApprovalService.listByCustomerApprovalIds(approvalIds);
        if (CollUtil.isNotEmpty(cusCustomerContactApprovals)) {
            List<CustomerContactApprovalVO> customerContactApprovalVOList = BeanUtil.copyToList(cusCustomerContactApprovals, CustomerContactApprovalVO.class);
            vo.setContact(customerContactApprovalVOList);
        }
        return vo;
    }

    /**
     * Builds id-only entities marked isDelete 1 for each listed payment, store and address
     * approval and hands them to the repository in one call. A DTO without an id yields an entity
     * with a null id.
     */
    public void deleteModifyAddList(CusCustomerApprovalDTO dto) {
        List<CustomerPaymentDTO> customerPaymentDTOList = dto.getCustomerPaymentDTOList();
        List<CustomerStoreDTO> customerStoreDTOList = dto.getCustomerStoreDTOList();
        List<CustomerAddressDTO> customerAddressDTOList = dto.getCustomerAddressDTOList();
        //标记需要删除的审批子单据
        List<CusCustomerPaymentInfoApproval> cusCustomerPaymentInfoApprovals = new ArrayList<>();
        if (CollUtil.isNotEmpty(customerPaymentDTOList)) {
            for (CustomerPaymentDTO customerPaymentDTO : customerPaymentDTOList) {
                CusCustomerPaymentInfoApproval cusCustomerPaymentInfoApproval = new CusCustomerPaymentInfoApproval();
                cusCustomerPaymentInfoApproval.setId(customerPaymentDTO.getId());
                cusCustomerPaymentInfoApproval.setIsDelete(1);
                cusCustomerPaymentInfoApprovals.add(cusCustomerPaymentInfoApproval);
            }
        }
        List<CusCustomerStoreApproval> customerStoreApprovals = new ArrayList<>();
        if (CollUtil.isNotEmpty(customerStoreDTOList)) {
            for (CustomerStoreDTO customerStoreDTO : customerStoreDTOList) {
                CusCustomerStoreApproval cusCustomerStoreApproval = new CusCustomerStoreApproval();
                cusCustomerStoreApproval.setId(customerStoreDTO.getId());
                cusCustomerStoreApproval.setIsDelete(1);
                customerStoreApprovals.add(cusCustomerStoreApproval);
            }
        }
        List<CusCustomerAddressApproval> customerAddressApprovals = new ArrayList<>();
        if (CollUtil.isNotEmpty(customerAddressDTOList)) {
            for (CustomerAddressDTO customerAddressDTO : customerAddressDTOList) {
                CusCustomerAddressApproval cusCustomerAddressApproval = new CusCustomerAddressApproval();
                cusCustomerAddressApproval.setId(customerAddressDTO.getId());
                cusCustomerAddressApproval.setIsDelete(1);
                customerAddressApprovals.add(cusCustomerAddressApproval);
            }
        }
        modifyColumnRecordService.deleteModifyAddList(cusCustomerPaymentInfoApprovals, customerStoreApprovals, customerAddressApprovals);
    }
}
