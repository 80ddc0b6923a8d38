/*
 * Turns one imported customer row and its related imported child lists into a customer approval
 * that waits for approval, and saves them all together. The header gets a bill number, audit
 * values, a generated id and fixed apply, source, platform and role codes. It then gets order
 * methods looked up through its MDM division, and a category chosen from its purchase mode. Each
 * child list is assembled by its own business service against the new id and converted to the
 * matching approval entity type, with empty results kept as empty lists. A log entry is added,
 * then one repository call inserts the header and all children.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;

import com.valsalin.cus.dao.repository.CusCustomerApprovalService;
import com.valsalin.cus.dao.repository.utils.AcquireBillNoUtil;
import com.valsalin.cus.dao.repository.utils.BeanConvertUtil;
import com.valsalin.cus.model.dto.customer.CustomerAddressDTO;
import com.valsalin.cus.model.dto.customer.CustomerAddressSenderDTO;
import com.valsalin.cus.model.dto.customer.CustomerContactDTO;
import com.valsalin.cus.model.dto.customer.CustomerPaymentDTO;
import com.valsalin.cus.model.dto.customer.CustomerStoreDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerAddressExcelDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerAddressSenderExcelDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerApprovalExcelDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerContactApprovalExcelDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerPaymentExcelDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerSalesmanExcelDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerStoreExcelDTO;
import com.valsalin.cus.model.dto.enums.CustomerCategoryEnum;
import com.valsalin.cus.model.dto.enums.CustomerPurchaseModeEnum;
import com.valsalin.cus.model.entity.customer.CusCustomerAddress;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressSender;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressSenderApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerContact;
import com.valsalin.cus.model.entity.customer.CusCustomerContactApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerPaymentInfo;
import com.valsalin.cus.model.entity.customer.CusCustomerPaymentInfoApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesman;
import com.valsalin.cus.model.entity.customer.CusCustomerStore;
import com.valsalin.cus.model.entity.customer.CusCustomerStoreApproval;
import com.valsalin.cus.service.business.adapter.mdm.MdmAdapter;
import com.valsalin.cus.service.business.enums.CustomerApplyTypeEnum;
import com.valsalin.cus.service.business.enums.CustomerApprovalStatusEnum;
import com.valsalin.cus.service.business.enums.CustomerRoleEnum;
import com.valsalin.cus.service.business.enums.CustomerSourceEnum;
import com.valsalin.cus.service.business.enums.CustomerSourcePlatformEnum;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.service.business.enums.YesOrNoEnum;
import com.valsalin.cus.service.business.utils.StringUtil;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.mdm.api.model.vo.causedept.CauseDeptVO;
import com.valsalin.mdm.model.dto.causedept.CauseDeptDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class CustomerApprovalExcelBiz {

    private static final Logger log = LoggerFactory.getLogger(CustomerApprovalExcelBiz.class);

    /**
     * Injected through the Lombok-generated all-args constructor, as are the other final fields.
     */
    private final BaseDaoInitialService baseDaoInitialService;
    private final IdSequenceGenerator idSequence;
    private final CusCustomerApprovalBiz cusCustomerApprovalBiz;
    private final CusCustomerContactBiz customerContactBiz;
    private final CusCustomerPaymentInfoBiz customerPaymentInfoBiz;
    private final CusCustomerAddressBiz cusCustomerAddressBiz;
    private final CusCustomerAddressSenderBiz cusCustomerAddressSenderBiz;
    private final CusCustomerStoreApprovalBiz cusCustomerStoreApprovalBiz;
    private final CusCustomerApprovalService customerApprovalService;
    /**
     * Issues bill numbers from a named sequence key, a prefix and a date pattern.
     */
    private final AcquireBillNoUtil acquireBillNoUtil;
    private final CusCustomerSalesmanBiz cusCustomerSalesmanBiz;
    /**
     * Resolves the division record whose code selects the order methods.
     */
    private final MdmAdapter mdmAdapter;
    /**
     * Maps a division code to the two order method values set on the header.
     */
    private final SysParamBiz sysParamBiz;

    /**
     * 新增客户    the get cus customer
     * 导入的客户数据     the cus customer from excel
     * 客户联系人数据     the cus customer contact from excel
     * 客户账户信息数据     the cus customer payment info from excel
     * 客户收货地址数据     the cus customer address from excel
     * the cus customer address sender 客户发件人数据
     * the cus customer store list 客户门店数据
     * the cus customer salesman list 客户业务员数据
     */
    public void convertAndSaveCustomer(ImportCustomerApprovalExcelDTO getCusCustomer,
                                       List<ImportCustomerContactApprovalExcelDTO> customerContactList, List<ImportCustomerPaymentExcelDTO> customerPaymentList,
                                       List<ImportCustomerAddressExcelDTO> customerAddressList, List<ImportCustomerAddressSenderExcelDTO> addressSenderList,
                                       List<ImportCustomerStoreExcelDTO> customerStoreLst, List<ImportCustomerSalesmanExcelDTO> customerSalesmanList) {
        CusCustomerApproval customerApproval = new CusCustomerApproval();
        BeanConvertUtil.copyProperties(getCusCustomer, customerApproval);

        // New imports always start waiting for approval, whatever status was copied from the DTO.
        customerApproval.setApprovalStatus(CustomerApprovalStatusEnum.WAIT_APPROVAL.getCode());
        // The bill number uses the customerApprovalBillNo key and the yyyyMM pattern passed to the
        // util.
        customerApproval.setBillNo(acquireBillNoUtil.getBillNo("customerApprovalBillNo", "KHXZ", "yyyyMM"));
        baseDaoInitialService.initialInsertBaseDaoSystemValue(customerApproval);
        // The id is generated here, before any child is assembled, because every child below is
        // linked to it.
        customerApproval.setId(idSequence.generateId(CusCustomerApproval.class));

        // Defaults to NO and becomes YES only when the imported store list has at least one entry.
        customerApproval.setIsHasStore(YesOrNoEnum.NO.getCode());
        if (CollUtil.isNotEmpty(customerStoreLst)) {
            customerApproval.setIsHasStore(YesOrNoEnum.YES.getCode());
        }

        // These four codes are fixed for imports and replace any value copied from the DTO.
        customerApproval.setApplyType(CustomerApplyTypeEnum.ADD_APPLY.getCode());
        customerApproval.setCustomerSource(CustomerSourceEnum.BACKGROUND_ADDITIONS.getCode());
        customerApproval.setCustomerSourcePlatform(CustomerSourcePlatformEnum.BACKGROUND.getCode());
        customerApproval.setCustomerRole(CustomerRoleEnum.SALES_TYPE.getCode());

        String purchaseMode = getCusCustomer.getPurchaseMode();

        CauseDeptDTO causeDeptDTO = new CauseDeptDTO();
        // The MDM division id copied from the DTO is sent as a one-element id list.
        causeDeptDTO.setIds(Collections.singletonList(customerApproval.getMdmDepartmentId()));
        List<CauseDeptVO> causeDeptVOS = mdmAdapter.queryCauseDeptList(causeDeptDTO);
        // Hutool's Assert throws IllegalArgumentException when no division matches, ending the
        // import before anything is inserted.
        Assert.notEmpty(causeDeptVOS, "未匹配到该事业部", new Object[0]);
        // Only the first match is used; its code selects both the PC and the df order method.
        CauseDeptVO causeDeptVO = causeDeptVOS.get(0);
        customerApproval.setOrderMethod(sysParamBiz.getPcOrderMethodByDepartmentCode(causeDeptVO.getCode()));

        customerApproval.setDfOrderMethod(sysParamBiz.getDfOrderMethodByDepartmentCode(causeDeptVO.getCode()));
        // Purchase mode picks the category: batch purchase gives B2B, drop shipping gives B2B2C,
        // and any other value gives B2B_B2B2C.
        if (StringUtil.equals(purchaseMode, CustomerPurchaseModeEnum.BATCH_PURCHASE.getCode())) {
            customerApproval.setCustomerCategory(CustomerCategoryEnum.B2B.getCode());
            //选择寄件人则自动生成客户
            List<ImportCustomerAddressSenderExcelDTO> collect = addressSenderList.stream().filter(sendAddress -> StringUtil.equals(sendAddress.getIsDefaultNo(), YesOrNoEnum.YES.getCode())).collect(Collectors.toList());
            // In batch mode isGenerateCustomer becomes YES when at least one imported sender has
            // isDefaultNo equal to YES; otherwise it keeps the copied value.
            if (CollUtil.isNotEmpty(collect)) {
                customerApproval.setIsGenerateCustomer(YesOrNoEnum.YES.getCode());
            }
        } else if (StringUtil.equals(purchaseMode, CustomerPurchaseModeEnum.DROP_SHIPPING.getCode())) {
            customerApproval.setCustomerCategory(CustomerCategoryEnum.B2B2C.getCode());
        } else {
            customerApproval.setCustomerCategory(CustomerCategoryEnum.B2B_B2B2C.getCode());
        }

        // Runs on the header once all its fields are set in this method and before it is inserted.
        cusCustomerApprovalBiz.customerEncrypted(customerApproval);

        // customer id
        Long customerId = customerApproval.getId();
        // 客户联系人
        List<CusCustomerContactApproval> cusCustomerContactApprovals = new ArrayList<>();
        // Contacts are assembled only when the import has rows; the other assemblers below are
        // called unconditionally.
        if (CollUtil.isNotEmpty(customerContactList)) {
            // Each assembler gets the new customer id and Boolean.TRUE, and its result is copied
            // into the matching approval entity class.
            List<CusCustomerContact> cusCustomerContacts = customerContactBiz.assembleCustomerContact(customerId, BeanConvertUtil.convertList(customerContactList, CustomerContactDTO.class), Boolean.TRUE);
            if (CollUtil.isNotEmpty(cusCustomerContacts)) {
                cusCustomerContactApprovals = BeanConvertUtil.convertList(cusCustomerContacts, CusCustomerContactApproval.class);
            }
        }
        // 客户收发件人
        List<CusCustomerAddressSender> cusCustomerAddressSenders = cusCustomerAddressSenderBiz.assembleCusCustomerAddress(customerId,
                BeanConvertUtil.convertList(addressSenderList, CustomerAddressSenderDTO.class), Boolean.TRUE);
        // Starting from an empty list means an empty assembler result is passed on as an empty
        // list.
        List<CusCustomerAddressSenderApproval> cusCustomerAddressSenderApprovals = new ArrayList<>();
        if (CollUtil.isNotEmpty(cusCustomerAddressSenders)) {
            cusCustomerAddressSenderApprovals = BeanConvertUtil.convertList(cusCustomerAddressSenders, CusCustomerAddressSenderApproval.class);
        }

        // 客户收货地址
        List<CusCustomerAddress> cusCustomerAddresses = cusCustomerAddressBiz.assembleCusCustomerAddress(customerId,
                BeanConvertUtil.convertList(customerAddressList, CustomerAddressDTO.class), Boolean.TRUE);
        List<CusCustomerAddressApproval> cusCustomerAddressApprovals = new ArrayList<>();
        if (CollUtil.isNotEmpty(cusCustomerAddresses)) {
            cusCustomerAddressApprovals = BeanConvertUtil.convertList(cusCustomerAddresses, CusCustomerAddressApproval.class);
        }

        // 客户门店
        List<CusCustomerStore> cusCustomerStores = cusCustomerStoreApprovalBiz.assembleConvertCustomerStore(BeanConvertUtil.convertList(customerStoreLst, CustomerStoreDTO.class), customerApproval, Boolean.TRUE);
        // The store assembler takes the whole header rather than only its id.
        List<CusCustomerStoreApproval> cusCustomerStoreApprovals = new ArrayList<>();
        if (CollUtil.isNotEmpty(cusCustomerStores)) {
            cusCustomerStoreApprovals = BeanConvertUtil.convertList(cusCustomerStores, CusCustomerStoreApproval.class);
        }

        // 账户信息
        List<CusCustomerPaymentInfo> cusCustomerPaymentInfos = customerPaymentInfoBiz.assembleCusCustomerPaymentInfos(customerId,
                BeanConvertUtil.convertList(customerPaymentList, CustomerPaymentDTO.class), Boolean.TRUE);
        List<CusCustomerPaymentInfoApproval> cusCustomerPaymentInfoApprovals = new ArrayList<>();
        if (CollUtil.isNotEmpty(cusCustomerPaymentInfos)) {
            cusCustomerPaymentInfoApprovals = BeanConvertUtil.convertList(cusCustomerPaymentInfos, CusCustomerPaymentInfoApproval.class);
        }
        // customer salesman 客户业务员
        List<CusCustomerSalesman> cusCustomerSalesmen = cusCustomerSalesmanBiz.simpleAssembleCustomerSalesman(customerId, customerSalesmanList, Boolean.TRUE);

        //新增客户日志
        InnerLog.addLog(customerApproval.getId(), "导入新增", InnerLogTypeEnum.CUS_CUSTOMER_APPROVAL.getCode(), null, "客户审批导入");

        // The header is wrapped in a one-element list, and salesmen are passed as
        // CusCustomerSalesman entities built straight from the raw import list, without conversion
        // to an approval type; the log entry above is added before this insert.
        customerApprovalService.insertBatchCustomerAndOther(Collections.singletonList(customerApproval),
                cusCustomerContactApprovals, cusCustomerAddressSenderApprovals,
                cusCustomerAddressApprovals, cusCustomerStoreApprovals, cusCustomerPaymentInfoApprovals, cusCustomerSalesmen);
    }
}
