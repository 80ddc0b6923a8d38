/*
 * Handles the OA approval callback for customer store authorization requests. It finds the
 * requests still under review for the given process instance and moves them to approved, refused
 * or back to unchecked. On approval, convertContract loads the non-deleted authorized brands and
 * their SKUs and builds one or more contract entities per brand according to its template type.
 * covertCusCustomerStoreAuthBrandContract stamps each new contract id onto the SKU entities that
 * contract covers, and the auth records, contracts and SKUs are then persisted together through
 * updateContractList. For each outcome an internal log entry is written per auth record.
 */
package com.valsalin.cus.service.business.callback;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthBrandService;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthBrandSkuService;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthService;
import com.valsalin.cus.model.dto.storeAuth.SkuListDTO;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuth;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrand;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrandContract;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrandSku;
import com.valsalin.cus.service.business.OaAdapter;
import com.valsalin.cus.service.business.customer.CusCustomerStoreAuthBrandBiz;
import com.valsalin.cus.service.business.enums.CustomerStoreAuthEnum.CustomerStoreAuthBrandStatusEnum;
import com.valsalin.cus.service.business.enums.CustomerStoreAuthEnum.TemplateTypeEnum;
import com.valsalin.cus.service.business.enums.CustomerStoreAuthEnums.CheckStatusEnum;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.service.business.mq.MqCallBack;
import com.valsalin.cus.service.business.utils.ListGroupUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.oa.api.model.vo.OperationRecord;
import com.valsalin.oa.api.model.vo.ProcessInstanceVO;
import com.valsalin.oa.model.dto.enums.OaResultEnum;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 客户店铺授权单品牌审核回调
 */
@Slf4j
@Service
public class CustomerStoreAuthBrandCallBack implements MqCallBack {

    @Autowired
    private CusCustomerStoreAuthService cusCustomerStoreAuthService;

    @Autowired
    private CusCustomerStoreAuthBrandService cusCustomerStoreAuthBrandService;

    @Autowired
    private CusCustomerStoreAuthBrandSkuService cusCustomerStoreAuthBrandSkuService;

    /**
     * Supplies contract ids at build time, before anything is inserted.
     */
    @Autowired
    private IdSequenceGenerator idSequence;

    @Autowired
    private BaseDaoInitialService baseDaoInitialService;

    /**
     * Used only to group SKUs for template type FIVE contracts.
     */
    @Autowired
    private CusCustomerStoreAuthBrandBiz cusCustomerStoreAuthBrandBiz;


    /**
     * Used only to fetch workflow details, from which the refusal remark is taken.
     */
    @Autowired
    private OaAdapter oaAdapter;


    /**
     * Entry point for the OA message; status is only logged, and the outcome depends entirely on
     * comparing result against the OA result codes.
     */
    @Override
    @LogAnnotation
    public void oaCallback(String processInstanceId, String result, String status) {

        if (log.isInfoEnabled()) {
            log.info("客户店铺授权书回调服务入参, processInstanceId:{}, status:{}, messageBody:{}", processInstanceId, status, result);
        }
        // Only records that reference this process instance and are still in CHECKING are touched,
        // so a callback that arrives after the status has changed finds nothing.
        List<CusCustomerStoreAuth> cusCustomerStoreAuthList = cusCustomerStoreAuthService.list(new QueryWrapper<CusCustomerStoreAuth>().lambda()
                .eq(CusCustomerStoreAuth::getOaId, processInstanceId)
                .eq(CusCustomerStoreAuth::getCheckStatus, CheckStatusEnum.CHECKING.getValue()));

        // A refusal that matches no reviewing record is ignored quietly; any other result with no
        // match fails the assertion below, which throws IllegalArgumentException with the given
        // message.
        if (CollUtil.isEmpty(cusCustomerStoreAuthList) && OaResultEnum.FLOW_RESULT_REFUSE.getCode().equals(result)) {
            return;
        }

        Assert.isTrue(CollUtil.isNotEmpty(cusCustomerStoreAuthList), "查无审核中审批单");
        // remark stays null unless the workflow detail lookup succeeds and contains a matching
        // operation record; only the refusal branch uses it.
        String remark = null;
        try {
            // The detail lookup runs for every result, but any exception it throws is only logged,
            // so a failed lookup does not stop the status change.
            ApiResponse<ProcessInstanceVO> apiResponse = oaAdapter.getWorkFlowDetail(processInstanceId);
            if (apiResponse.isSuccess()) {
                for (OperationRecord operationRecord : apiResponse.getContent().getOperationRecords()) {
                    // The operation result is lower-cased before it is compared with result, and
                    // later matches overwrite earlier ones, so the remark of the last matching
                    // record wins.
                    if (result.equals(operationRecord.getOperationResult().toLowerCase())) {
                        remark = operationRecord.getRemark();
                    }
                }
            }
        } catch (Exception e) {
            log.error("OA获取详情失败, 失败原因 =[{}], processInstanceId=[{}]", e.getMessage(), processInstanceId);
        }

        // 同意
        if (OaResultEnum.FLOW_RESULT_AGREE.getCode().equals(result)) {
            // Approval both builds contracts and marks the records CHECKED; a result other than
            // agree, refuse or cancel falls through all three branches and changes nothing.
            convertContract(cusCustomerStoreAuthList);
        } else if (OaResultEnum.FLOW_RESULT_REFUSE.getCode().equals(result)) {
            // 不通过
            for (CusCustomerStoreAuth cusCustomerStoreAuth : cusCustomerStoreAuthList) {
                // All matched records get the same rejection reason, and each gets its own
                // timestamp from a separate new Date().
                cusCustomerStoreAuth.setCheckStatus(CheckStatusEnum.REFUSE.getValue());
                cusCustomerStoreAuth.setCheckRejectTime(new Date());
                cusCustomerStoreAuth.setRejectionReason(remark);
            }
            // The log entries below are added only after this batch update returns without
            // throwing.
            cusCustomerStoreAuthService.updateBatchById(cusCustomerStoreAuthList);
            for (CusCustomerStoreAuth cusCustomerStoreAuth : cusCustomerStoreAuthList) {
                InnerLog.addLog(cusCustomerStoreAuth.getId(), "客户店铺授权申请--审批拒绝", InnerLogTypeEnum.CUSTOMER_STORE_AUTH.getCode(), null, "审批拒绝");
            }
        } else if (OaResultEnum.FLOW_RESULT_CANCEL.getCode().equals(result)) {
            // 审批撤销
            for (CusCustomerStoreAuth cusCustomerStoreAuth : cusCustomerStoreAuthList) {
                // Cancellation returns the records to UN_CHECK and leaves reject time and reason
                // as they were.
                cusCustomerStoreAuth.setCheckStatus(CheckStatusEnum.UN_CHECK.getValue());
            }
            cusCustomerStoreAuthService.updateBatchById(cusCustomerStoreAuthList);
            for (CusCustomerStoreAuth cusCustomerStoreAuth : cusCustomerStoreAuthList) {
                InnerLog.addLog(cusCustomerStoreAuth.getId(), "客户店铺授权申请--审批撤销", InnerLogTypeEnum.CUSTOMER_STORE_AUTH.getCode(), null, "审批撤销");
            }
        }
    }

    /**
     * 合同转换
     *
     * @param cusCustomerStoreAuthList
     */
    private void convertContract(List<CusCustomerStoreAuth> cusCustomerStoreAuthList) {
        // These ids drive the brand query; the list is not empty here because oaCallback asserts
        // that before calling.
        List<Long> cusCustomerStoreAuthIdList = cusCustomerStoreAuthList.stream().map(CusCustomerStoreAuth::getId).collect(Collectors.toList());

        // 查出客户店铺授权品牌
        List<CusCustomerStoreAuthBrand> cusCustomerStoreAuthBrandList = cusCustomerStoreAuthBrandService.list(new QueryWrapper<CusCustomerStoreAuthBrand>().lambda()
                .in(CusCustomerStoreAuthBrand::getCusCustomerStoreAuthId, cusCustomerStoreAuthIdList)
                .eq(CusCustomerStoreAuthBrand::getIsDelete, false));

        // If no brands are found, the SKU query below is skipped and an empty list is used instead
        // of issuing an IN condition with no values.
        List<Long> cusCustomerStoreAuthBrandIdList = cusCustomerStoreAuthBrandList.stream().map(CusCustomerStoreAuthBrand::getId).collect(Collectors.toList());

        // 查出授权品牌商品
        List<CusCustomerStoreAuthBrandSku> cusCustomerStoreAuthBrandSkuList = CollUtil.isEmpty(cusCustomerStoreAuthBrandIdList) ? CollUtil.<CusCustomerStoreAuthBrandSku>newArrayList() : cusCustomerStoreAuthBrandSkuService.list(new QueryWrapper<CusCustomerStoreAuthBrandSku>().lambda()
                .in(CusCustomerStoreAuthBrandSku::getCusCustomerStoreAuthBrandId, cusCustomerStoreAuthBrandIdList)
                .eq(CusCustomerStoreAuthBrandSku::getIsDelete, false));

        // 得到授权品牌合同
        List<CusCustomerStoreAuthBrandContract> cusCustomerStoreAuthBrandContractList = CollUtil.newArrayList();
        // Every brand yields at least one contract, even when it has no SKUs.
        for (CusCustomerStoreAuthBrand cusCustomerStoreAuthBrand : cusCustomerStoreAuthBrandList) {
            // Filtering keeps the same SKU instances as cusCustomerStoreAuthBrandSkuList, so
            // contract ids set on them later are visible in the list persisted by
            // updateContractList.
            List<CusCustomerStoreAuthBrandSku> cusCustomerStoreAuthBrandSkuArray = cusCustomerStoreAuthBrandSkuList.stream().filter(cusCustomerStoreAuthBrandSku -> cusCustomerStoreAuthBrandSku.getCusCustomerStoreAuthBrandId().equals(cusCustomerStoreAuthBrand.getId())).collect(Collectors.toList());
            // Template type TWO splits the brand's SKUs with ListGroupUtil.groupListByQuantity
            // using quantity 3 and creates one contract per resulting sublist.
            if (TemplateTypeEnum.TWO.getValue().equals(cusCustomerStoreAuthBrand.getTemplateType())) {
                if (CollUtil.isNotEmpty(cusCustomerStoreAuthBrandSkuArray)) {
                    List<List<CusCustomerStoreAuthBrandSku>> lists = ListGroupUtil.groupListByQuantity(cusCustomerStoreAuthBrandSkuArray, 3);
                    for (List<CusCustomerStoreAuthBrandSku> skuList : lists) {
                        CusCustomerStoreAuthBrandContract cusCustomerStoreAuthBrandContract = covertCusCustomerStoreAuthBrandContract(cusCustomerStoreAuthBrand, skuList);
                        cusCustomerStoreAuthBrandContractList.add(cusCustomerStoreAuthBrandContract);
                    }
                } else {
                    // Without SKUs, a single contract with no SKU links is created.
                    CusCustomerStoreAuthBrandContract cusCustomerStoreAuthBrandContract = covertCusCustomerStoreAuthBrandContract(cusCustomerStoreAuthBrand, cusCustomerStoreAuthBrandSkuArray);
                    cusCustomerStoreAuthBrandContractList.add(cusCustomerStoreAuthBrandContract);
                }


            } else if (TemplateTypeEnum.FIVE.getValue().equals(cusCustomerStoreAuthBrand.getTemplateType())) {
                // Template type FIVE hands the grouping to
                // cusCustomerStoreAuthBrandBiz.covertFiveTemplateType, which works on SkuListDTO
                // copies rather than on the entities.
                if (CollUtil.isNotEmpty(cusCustomerStoreAuthBrandSkuArray)) {
                    //将CusCustomerStoreAuthBrandSku转换为SkuListDTO，经cusCustomerStoreAuthBrandBiz.covertFiveTemplateType分组后，按skuId筛选出每组对应的授权品牌商品
                    List<SkuListDTO> skuListDTOList = CollUtil.newArrayList();
                    // Only skuId, name, num and batchNo are copied into each DTO, so these are the
                    // only SKU fields the grouping can see.
                    for (CusCustomerStoreAuthBrandSku cusCustomerStoreAuthBrandSku : cusCustomerStoreAuthBrandSkuArray) {
                        SkuListDTO skuListDTO = new SkuListDTO();
                        skuListDTO.setSkuId(cusCustomerStoreAuthBrandSku.getPsSkuId());
                        skuListDTO.setSkuName(cusCustomerStoreAuthBrandSku.getPsSkuName());
                        skuListDTO.setNum(cusCustomerStoreAuthBrandSku.getNum());
                        skuListDTO.setBatchNo(cusCustomerStoreAuthBrandSku.getBatchNo());
                        skuListDTOList.add(skuListDTO);
                    }

                    List<List<SkuListDTO>> lists = cusCustomerStoreAuthBrandBiz.covertFiveTemplateType(skuListDTOList);
                    for (List<SkuListDTO> skuList : lists) {
                        List<Long> skuIdList = skuList.stream().map(SkuListDTO::getSkuId).collect(Collectors.toList());
                        // Groups are mapped back by psSkuId: every SKU of this brand whose psSkuId
                        // appears in the group goes to that group's contract, so a group with
                        // skuIds 7 and 9 picks up all entity rows for 7 and for 9.
                        List<CusCustomerStoreAuthBrandSku> authBrandSkus = cusCustomerStoreAuthBrandSkuArray.stream().filter(cusCustomerStoreAuthBrandSku -> skuIdList.contains(cusCustomerStoreAuthBrandSku.getPsSkuId())).collect(Collectors.toList());
                        CusCustomerStoreAuthBrandContract cusCustomerStoreAuthBrandContract = covertCusCustomerStoreAuthBrandContract(cusCustomerStoreAuthBrand, authBrandSkus);
                        cusCustomerStoreAuthBrandContractList.add(cusCustomerStoreAuthBrandContract);
                    }

                } else {
                    CusCustomerStoreAuthBrandContract cusCustomerStoreAuthBrandContract = covertCusCustomerStoreAuthBrandContract(cusCustomerStoreAuthBrand, cusCustomerStoreAuthBrandSkuArray);
                    cusCustomerStoreAuthBrandContractList.add(cusCustomerStoreAuthBrandContract);
                }
            } else {
                // Any other template type gets exactly one contract covering all of the brand's
                // SKUs.
                CusCustomerStoreAuthBrandContract cusCustomerStoreAuthBrandContract = covertCusCustomerStoreAuthBrandContract(cusCustomerStoreAuthBrand, cusCustomerStoreAuthBrandSkuArray);
                cusCustomerStoreAuthBrandContractList.add(cusCustomerStoreAuthBrandContract);
            }

        }


        // 修改
        Date date = new Date();
        // All records share one approval timestamp, taken before the loop.
        for (CusCustomerStoreAuth cusCustomerStoreAuth : cusCustomerStoreAuthList) {
            cusCustomerStoreAuth.setCheckStatus(CheckStatusEnum.CHECKED.getValue());
            cusCustomerStoreAuth.setCheckTime(date);
        }
        // Records, contracts and the full SKU list go over in one call; the SKUs must already
        // carry their contract ids, which is why the contracts are built first.
        cusCustomerStoreAuthService.updateContractList(cusCustomerStoreAuthList, cusCustomerStoreAuthBrandContractList, cusCustomerStoreAuthBrandSkuList);

        // Approval log entries are written only after the update call returns.
        for (CusCustomerStoreAuth cusCustomerStoreAuth : cusCustomerStoreAuthList) {
            InnerLog.addLog(cusCustomerStoreAuth.getId(), "客户店铺授权申请--审批通过", InnerLogTypeEnum.CUSTOMER_STORE_AUTH.getCode(), null, "审批通过");
        }
    }

    /**
     * 拼装授权品牌合同对象
     *
     * @param cusCustomerStoreAuthBrand
     * @param skuList
     */
    private CusCustomerStoreAuthBrandContract covertCusCustomerStoreAuthBrandContract(CusCustomerStoreAuthBrand cusCustomerStoreAuthBrand, List<CusCustomerStoreAuthBrandSku> skuList) {
        CusCustomerStoreAuthBrandContract cusCustomerStoreAuthBrandContract = new CusCustomerStoreAuthBrandContract();
        // The id is generated up front rather than on insert so that this method can copy it onto
        // the SKUs.
        cusCustomerStoreAuthBrandContract.setId(idSequence.generateId(cusCustomerStoreAuthBrandContract.getClass()));
        // The framework service fills the base system columns for an insert before the business
        // fields are copied from the brand.
        baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerStoreAuthBrandContract);
        cusCustomerStoreAuthBrandContract.setCusCustomerStoreAuthId(cusCustomerStoreAuthBrand.getCusCustomerStoreAuthId());
        cusCustomerStoreAuthBrandContract.setCusCustomerId(cusCustomerStoreAuthBrand.getCusCustomerId());
        cusCustomerStoreAuthBrandContract.setCusCustomerStoreAuthBrandId(cusCustomerStoreAuthBrand.getId());
        cusCustomerStoreAuthBrandContract.setCusCustomerStoreId(cusCustomerStoreAuthBrand.getCusCustomerStoreId());
        cusCustomerStoreAuthBrandContract.setPsBrandId(cusCustomerStoreAuthBrand.getPsBrandId());
        cusCustomerStoreAuthBrandContract.setStartTime(cusCustomerStoreAuthBrand.getStartTime());
        cusCustomerStoreAuthBrandContract.setEndTime(cusCustomerStoreAuthBrand.getEndTime());
        // New contracts start in status ONE with times set to 0, whatever the brand's own status
        // is.
        cusCustomerStoreAuthBrandContract.setStatus(CustomerStoreAuthBrandStatusEnum.ONE.getValue());
        cusCustomerStoreAuthBrandContract.setTemplateType(cusCustomerStoreAuthBrand.getTemplateType());
        cusCustomerStoreAuthBrandContract.setTimes(0);
        cusCustomerStoreAuthBrandContract.setChannel(cusCustomerStoreAuthBrand.getChannel());
        if (CollUtil.isNotEmpty(skuList)) {
            for (CusCustomerStoreAuthBrandSku cusCustomerStoreAuthBrandSku : skuList) {
                // This changes the caller's SKU entities in place; a SKU passed to two calls keeps
                // only the id of the last contract.
                cusCustomerStoreAuthBrandSku.setCusCustomerStoreAuthBrandContractId(cusCustomerStoreAuthBrandContract.getId());
            }
        }
        return cusCustomerStoreAuthBrandContract;
    }
}
