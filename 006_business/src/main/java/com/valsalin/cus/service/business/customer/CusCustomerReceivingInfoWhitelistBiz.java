/*
 * Manages receiving-information whitelist records through their lifecycle: paged search, create
 * and edit with validation and derived columns, OA approval for adding or removing, direct
 * voiding, deletion and withdrawal of a pending approval. Each record follows one rule,
 * ALLOW_DUPLICATE_PHONE or ALLOW_DUPLICATE_ADDRESS, which decides whether its phone columns or its
 * address and geocoding columns are validated, filled and kept, while the other set is cleared.
 * Statuses move as follows: WAIT_APPROVAL or ADD_APPROVAL_REJECT go to ADD_APPROVING on submit;
 * ADD_APPROVAL_PASS or REMOVE_APPROVAL_REJECT go to REMOVE_APPROVING; ADD_APPROVAL_PASS goes to
 * VOIDED on disable; ADD_APPROVING goes back to WAIT_APPROVAL on withdrawal. A submission builds
 * an Excel attachment from a downloaded template and uploads it, then creates the OA workflow with
 * the uploaded path in its form, reads the process record back for its business id and timestamp,
 * and stores these on every record of the batch.
 */
package com.valsalin.cus.service.business.customer;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.TemplateExportParams;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.pinyin.PinyinUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.cus.dao.repository.CusCustomerReceivingInfoWhitelistService;
import com.valsalin.cus.dao.repository.utils.AcquireBillNoUtil;
import com.valsalin.cus.dao.repository.utils.AssertUtils;
import com.valsalin.cus.dao.repository.utils.BeanConvertUtil;
import com.valsalin.cus.model.dto.customer.CusCustomerReceivingInfoWhitelistDTO;
import com.valsalin.cus.model.dto.customer.ReceivingInfoWhitelistForOaDTO;
import com.valsalin.cus.model.dto.customer.ReceivingWhitelistDTO;
import com.valsalin.cus.model.dto.customer.baiduMap.BaiduMapResultDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerReceivingInfoWhitelist;
import com.valsalin.cus.service.business.OaAdapter;
import com.valsalin.cus.service.business.adapter.baiduMap.BaiduMapAdapter;
import com.valsalin.cus.service.business.adapter.mdm.MdmAdapter;
import com.valsalin.cus.service.business.config.CusPropertyConfig;
import com.valsalin.cus.service.business.config.TemplateConfig;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.service.business.enums.ReceivingInfoWhitelistOaTypeEnum;
import com.valsalin.cus.service.business.enums.ReceivingInfoWhitelistRuleEnum;
import com.valsalin.cus.service.business.enums.ReceivingInfoWhitelistStatusEnum;
import com.valsalin.cus.service.business.utils.CusRedisLockUtil;
import com.valsalin.cus.service.business.utils.FileUploadUtil;
import com.valsalin.cus.service.business.utils.StringUtil;
import com.valsalin.dynamicform.api.impl.BaseDynamicTableApiImpl;
import com.valsalin.dynamicform.dao.repository.SynTableRedisRepository;
import com.valsalin.dynamicform.model.request.QueryDynamicFormDataRequest;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.model.search.SearchCondition;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.security.encrypt.config.EncryptConfig;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.AesUtil;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceVO;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * Spring service whose collaborators all arrive through the constructor at the end of the class;
 * its fields are final references only, so each call works on the records and the current login
 * user that it loads itself.
 */
@Service
public class CusCustomerReceivingInfoWhitelistBiz {

    private static final Logger log = LoggerFactory.getLogger(CusCustomerReceivingInfoWhitelistBiz.class);
    private final CusCustomerReceivingInfoWhitelistService cusCustomerReceivingInfoWhitelistService;
    /**
     * Issues the whitelistCode bill numbers; generateSaveData asks it for the "whitelistCode"
     * sequence with the "RWL" prefix.
     */
    private final AcquireBillNoUtil BillNoUtil;
    private final IdSequenceGenerator idSequence;
    private final BaseDaoInitialService baseDaoInitialService;
    private final BaiduMapAdapter baiduMapAdapter;
    private final SynTableRedisRepository synTableRedisRepository;
    private final BaseDynamicTableApiImpl baseDynamicTableApi;
    private final GateWayWebAuthService gateWayWebAuthService;
    /**
     * Its encrypter key is the one getReceivingInfoInWhitelist uses to encrypt incoming phones
     * before the lookup.
     */
    private final CusPropertyConfig propertyConfig;
    private final OaAdapter oaAdapter;
    private final MdmAdapter mdmAdapter;
    private final TemplateConfig templateConfig;
    private final FileUploadUtil fileUploadUtil;
    /**
     * Its key is the one verifyPhoneAndSetValue uses to AES-encrypt receiverPhone before the row
     * is stored.
     */
    private final EncryptConfig encryptConfig;

    public ApiResponse<PageResponse<JSONObject>> selectPage(QueryDynamicFormDataRequest queryDataRequest) {

        // Search values typed for address or receiver phone are rewritten in place to the encoded
        // columns before the dynamic-table query runs, so the caller's request object is changed
        // by this call.
        List<SearchCondition> searchConditionList=queryDataRequest.getJsonData().getSearchCondition();
        covertSearchCondition(searchConditionList);
        ApiResponse<PageResponse<JSONObject>> pageResponse = baseDynamicTableApi.queryGridDynamicFormData(queryDataRequest);
        PageResponse<JSONObject> content = pageResponse.getContent();
        // A response without content is passed back untouched. Otherwise each row gets an area_id
        // built from its three region names, e.g. province A, city B, area C gives "A/B/C"; a row
        // with any blank part gets no area_id.
        if(content!=null){
            List<JSONObject> records = content.getRecords();
            records.forEach(it->{
                String area = it.getString("area");
                String province = it.getString("province");
                String city = it.getString("city");
                if (!StringUtils.isAnyBlank(province,city,area)){
                    it.put("area_id",province+"/"+city+"/"+area);
                }
            });
        }
        return pageResponse;
    }


    /**
     * 动态表单脱敏处理
     * @param pageResponse
     * @return
     */
    private ApiResponse<PageResponse<JSONObject>> sensitiveColumnHandle(ApiResponse<PageResponse<JSONObject>> pageResponse) {
        // Masks both columns in every record of the page in place and returns the same response
        // object; content is read without a null check, so it must be present. Null column values
        // are left as they are.
        String[] middle4Num = {"address", "receiver_phone"};
        PageResponse<JSONObject> content = pageResponse.getContent();
        List<JSONObject> records = content.getRecords();
        for (JSONObject record : records) {
            for (String columnName : middle4Num) {
                Object o = record.get(columnName);
                if (o != null) {
                    record.put(columnName,desensitizationMiddle4Num(o.toString()));
                }
            }
        }
        return pageResponse;
    }

    /**
     *  脱敏  保留首尾各两位，中间替换为****
     *  如果字符串总长度小于5则默认为其他类型字符串不进行脱敏处理
     * @param s
     * @return
     */
    public static String desensitizationMiddle4Num(String s) {
        // Strings of four characters or fewer come back unchanged; a null argument throws
        // NullPointerException at this call.
        if (s.length() < 5) {
            return s;
        }
        // 正则表达式 第一个分组匹开头侧字符长度不包括当前坐标 第二个分组为匹配长度，该长度为满足正则表达式的后面的描述长度 第三个分组为结束点右侧字符长度不包括当前坐标
        String regex = "(?<=^.{2}).*?(?=.{2}$)";
        // The lookbehind and lookahead pin the match between the first two and the last two
        // characters, and the lazy middle grows until exactly two remain, so "13812345678" becomes
        // "13****78" and "abcde" becomes "ab****de"; the masked part always becomes four stars
        // whatever its length.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(s);
        return matcher.replaceAll("****");
    }

    public SearchCondition getSearchCondition(List<SearchCondition> searchConditionList,String columnName){
        // Returns one condition whose column name equals columnName, or null when none does; if
        // several conditions share the column only one is returned, so covertSearchCondition
        // rewrites only that one.
        return searchConditionList.stream().filter(s-> StrUtil.equals(s.getColumnName(),columnName)).findAny().orElse(null);
    }

    private void covertSearchCondition(List<SearchCondition> searchConditionList) {
        // Address searches go through hash_address: each comma-separated value is encoded with
        // StringUtil.bytesToHexString on its default-charset bytes, the same encoding
        // verifyAddressAndSetValue stores, and the results are rejoined with commas, so "x,y"
        // becomes two encoded values separated by one comma.
        SearchCondition addressCondition = getSearchCondition(searchConditionList, "address");
        if (addressCondition != null){
            addressCondition.setColumnName("hash_address");
            String searchValue = addressCondition.getSearchValue();
            String[] split = searchValue.split(",");
            String hashValues = Arrays.stream(split).map(it -> StringUtil.bytesToHexString(it.getBytes())).collect(Collectors.joining(","));
            addressCondition.setSearchValue(hashValues);
        }

        // Same rewrite for the phone, against receiver_hash_phone, which verifyPhoneAndSetValue
        // fills with the identical encoding.
        SearchCondition receiverPhoneCondition=getSearchCondition(searchConditionList,"receiver_phone");
        if (receiverPhoneCondition != null){
            receiverPhoneCondition.setColumnName("receiver_hash_phone");
            String searchValue = receiverPhoneCondition.getSearchValue();
            String[] split = searchValue.split(",");
            String hashValues = Arrays.stream(split).map(it -> StringUtil.bytesToHexString(it.getBytes())).collect(Collectors.joining(","));
            receiverPhoneCondition.setSearchValue(hashValues);
        }

    }

    public ReceivingWhitelistDTO getReceivingInfoInWhitelist(ReceivingWhitelistDTO dto) {
        // A null request yields null rather than an empty result.
        if (Objects.isNull(dto)) {
            return null;
        }

        ReceivingWhitelistDTO receivingWhitelistDTO = new ReceivingWhitelistDTO();
        // Each list is looked up only when it is non-empty; otherwise the returned DTO keeps
        // whatever a new instance holds for that field.
        if (CollUtil.isNotEmpty(dto.getAddressLatLngList())) {
            receivingWhitelistDTO.setAddressLatLngList(cusCustomerReceivingInfoWhitelistService.getAddressLatLngList(dto.getAddressLatLngList()));
        }
        if (CollUtil.isNotEmpty(dto.getMobileList())) {
            // Phones are encrypted one by one with the property-config key before the lookup, so
            // the service compares encrypted values, not plain numbers.
            List<String> encryptedPhones = new ArrayList<>();
            for (String phone : dto.getMobileList()) {
                encryptedPhones.add(AesUtil.encryptMysql(phone, propertyConfig.getEncrypterKey()));
            }
            receivingWhitelistDTO.setMobileList(cusCustomerReceivingInfoWhitelistService.getMobileList(encryptedPhones));
        }

        return receivingWhitelistDTO;
    }

    /**
     * 提交新增白名单OA审批
     *
     * @param dingDingDeptId 钉钉部门id
     */
    public ApiResponse<String> submitReceivingInfoWhitelistAddApproval(List<Long> ids, String dingDingDeptId) {
        // The two lists grow together, lockKeyList.get(i) being the key of lockList.get(i), and
        // the finally block relies on that pairing to release each lock under its own key. A key
        // per id keeps two submissions of the same record from overlapping; if acquiring a later
        // lock throws, the ones already added are still released.
        List<String> lockKeyList = new ArrayList<>();
        List<RedisReentrantLock> lockList = new ArrayList<>();
        try {
            for (Long id : ids) {
                String lockKey = "cus_customer_receiving_info_whitelist:" + id;
                // The message passed here is the one reported when this record is already being
                // worked on.
                RedisReentrantLock lock = CusRedisLockUtil.lock(lockKey, "收货信息白名单审批正在被操作，请稍后重试！");
                lockKeyList.add(lockKey);
                lockList.add(lock);
            }

            List<CusCustomerReceivingInfoWhitelist> receivingInfoWhitelists =
                    cusCustomerReceivingInfoWhitelistService.listByIds(ids);

            // 判断白名单状态是否正确
            boolean isUncorrectedStatusExist = receivingInfoWhitelists.stream().anyMatch(a -> !Objects.equals(a.getStatus(), ReceivingInfoWhitelistStatusEnum.WAIT_APPROVAL.getCode()) && !Objects.equals(a.getStatus(), ReceivingInfoWhitelistStatusEnum.ADD_APPROVAL_REJECT.getCode()));
            // Every loaded record must be WAIT_APPROVAL or ADD_APPROVAL_REJECT; a single record in
            // any other status aborts the whole batch before anything is sent to OA. Hutool's
            // Assert throws IllegalArgumentException, which the catch below rethrows without an
            // error log.
            Assert.isFalse(isUncorrectedStatusExist, "“白名单状态”为“未审核/审核驳回”时，才可提交审核");

            // 1.调用oa创建审批流程
            LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
            Assert.notNull(userInfo, "获取用户信息失败！");
            // Creates the OA workflow, building and uploading the Excel attachment along the way,
            // and returns its id; the process record is fetched next because the business id shown
            // to users and the submit time come from it, not from the create call.
            String oaId = createApprovalProcess(ReceivingInfoWhitelistOaTypeEnum.ADD, userInfo, receivingInfoWhitelists, dingDingDeptId);

            ApiResponse<OaProcessInstanceVO> oaProcessInstanceRecord = oaAdapter.getOaProcessInstanceRecord(oaId);
            String oaCode = oaProcessInstanceRecord.getContent().getBusinessId();
            // The submit time is taken from the OA response timestamp rather than the local clock,
            // and the same value is stamped on every record of the batch.
            Date submitTime = new Date(oaProcessInstanceRecord.getTimestamp());
            // 2.存储返回的oaId和oaCode
            receivingInfoWhitelists.forEach(cusCustomerBlacklist -> {
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerBlacklist);
                cusCustomerBlacklist.setOaId(oaId);
                cusCustomerBlacklist.setOaCode(oaCode);
                cusCustomerBlacklist.setStatus(ReceivingInfoWhitelistStatusEnum.ADD_APPROVING.getCode());
                // 新增收货信息-申请人id/名称
                cusCustomerBlacklist.setEffectivePersonId(userInfo.getUserId());
                cusCustomerBlacklist.setEffectivePersonName(userInfo.getName());
                cusCustomerBlacklist.setSubmitTime(submitTime);
            });
            // One batch write persists the whole set; log entries are added per record only after
            // it returns.
            cusCustomerReceivingInfoWhitelistService.saveOrUpdateBatch(receivingInfoWhitelists);
            receivingInfoWhitelists.forEach(item -> {
                InnerLog.addLog(item.getId(), "客户收货信息白名单--提交收货信息白名单审批", InnerLogTypeEnum.CUS_CUSTOMER_RECEIVING_INFO_WHITELIST.getCode(), null, "提交收货信息白名单审批");
            });
        } catch (Exception e) {
            // Validation failures surface as IllegalArgumentException and are rethrown quietly;
            // anything else is logged first. Either way the exception propagates and no success
            // response is built, while the finally block still releases the locks.
            if (!(e instanceof IllegalArgumentException)) {
                // 参数校验异常不打印错误日志
                log.error("cus.CusCustomerReceivingInfoWhitelist.batchApproval Error:", e);
            }
            throw e;
        } finally {
            if (CollUtil.isNotEmpty(lockList)) {
                for (int i = 0; i < lockList.size(); i++) {
                    CusRedisLockUtil.unlock(lockList.get(i), lockKeyList.get(i), log, this.getClass().getName());
                }
            }
        }
        // Reached only when every step above completed without throwing.
        return ApiResponse.success("提交[新增收货信息白名单]OA审批成功!");
    }


    /**
     * 方法实现说明：创建提交审批流程
     *
     * @return 返回OaId
     */
    private String createApprovalProcess(ReceivingInfoWhitelistOaTypeEnum type, LoginUserInfo userInfo, List<CusCustomerReceivingInfoWhitelist> receivingInfoWhitelists, String dingDingDeptId) {
        // An empty list is rejected before any file or workflow is created.
        Assert.notEmpty(receivingInfoWhitelists, "请选择白名单后再提交审批！");

        // 1.根据审批类型确定OA模板
        String templateType = "";
        // Only the ADD type chooses a template key in this method.
        if (ReceivingInfoWhitelistOaTypeEnum.ADD.equals(type)) {
            templateType = "RECEIVING_INFO_WHITELIST_ADD";
        }

        // 2.设置oa审批模板所需字段
        String approvalRule = "允许收货人手机重复/允许收货地址重复";
        ReceivingInfoWhitelistForOaDTO forOaDTO = new ReceivingInfoWhitelistForOaDTO();
        List<CusCustomerReceivingInfoWhitelistDTO> receivingInfoWhitelistDTOS = BeanConvertUtil.convertList(receivingInfoWhitelists, CusCustomerReceivingInfoWhitelistDTO.class);
        // A set collects the distinct rule codes, so three phone-rule records and one address-rule
        // record list each rule description once; HashSet iteration order is unspecified, so the
        // order of the descriptions joined with "/" is not fixed. Each converted DTO also gets its
        // own rule description for the OA form.
        Set<Integer> approvalRuleSet = new HashSet<>();
        for (CusCustomerReceivingInfoWhitelistDTO item : receivingInfoWhitelistDTOS) {
            approvalRuleSet.add(item.getWhitelistRule());
            item.setWhitelistRuleName(ReceivingInfoWhitelistRuleEnum.getDescByCode(item.getWhitelistRule()));
        }
        approvalRule = approvalRuleSet.stream().map(ReceivingInfoWhitelistRuleEnum::getDescByCode).collect(Collectors.joining("/"));
        // The form carries the type description, the joined rules, the converted records, the
        // uploaded Excel path, the submitter's phone and the department id, and is sent to OA as
        // one JSON string.
        forOaDTO.setOaType(type.getDesc());
        forOaDTO.setApprovalRule(approvalRule);
        forOaDTO.setReceivingInfoWhitelists(receivingInfoWhitelistDTOS);

        // 3.设置excel路径
        String excelPath = uploadFile(approvalRule, type, receivingInfoWhitelists, userInfo.getFullName());
        forOaDTO.setExcelPath(excelPath);
        forOaDTO.setPhoneNumber(userInfo.getPhoneNumber());
        forOaDTO.setDingDingDeptId(dingDingDeptId);
        return oaAdapter.createNewWorkFlowV2(JSON.toJSONString(forOaDTO), templateType);
    }


    /**
     * 上传excel文件，返回上传文件的路径
     */
    private String uploadFile(String approvalRule, ReceivingInfoWhitelistOaTypeEnum oaType, List<CusCustomerReceivingInfoWhitelist> customerReceivingInfoWhitelists, String userName) {
        // The local file name embeds the current time down to milliseconds under the configured
        // upload directory, in the form cusSheet-yyyyMMddHHmmssSSS.xlsx.
        String filePath = templateConfig.getUploadDir() + "cusSheet-" + DateUtil.format(new Date(), "yyyyMMddHHmmssSSS") + ".xlsx";
        generateExcelFile(approvalRule, oaType, userName, customerReceivingInfoWhitelists, filePath);
        // Uploads the filled file under "cus/" and returns the remote path; Hutool's PinyinUtil
        // turns the submitter's name into the first letters of its pinyin, joined with "-", which
        // is passed to the upload as well.
        return fileUploadUtil.uploadExcelFile("cus/", filePath, PinyinUtil.getFirstLetter(userName, "-"));
    }

    /**
     * 根据表格的类型生成不同表格附件
     */
    private void generateExcelFile(String approvalRule, ReceivingInfoWhitelistOaTypeEnum oaType, String submitUser, List<CusCustomerReceivingInfoWhitelist> customerReceivingInfoWhitelists, String filePath) {
        // The top-level keys oaType, approvalRule and submitUser and the list key
        // receivingInfoWhitelist are the names the template is filled from during export.
        Map<String, Object> hashMap = Maps.newHashMap();
        hashMap.put("oaType", oaType.getDesc());
        hashMap.put("approvalRule", approvalRule);
        hashMap.put("submitUser", submitUser);
        List<Map<String, String>> mapList = Lists.newArrayList();
        // One row map per record; null text fields become empty strings through defaultString, so
        // the template gets no null cells. The region column is filled only when province, city
        // and area are all non-blank, e.g. A/B/C, and is otherwise empty, as for phone-rule
        // records whose region was cleared.
        for (CusCustomerReceivingInfoWhitelist receivingInfoWhitelist : customerReceivingInfoWhitelists) {
            Map<String, String> detailsMap = new HashMap<>();
            detailsMap.put("whitelistCode", receivingInfoWhitelist.getWhitelistCode());
            detailsMap.put("whitelistRule", ReceivingInfoWhitelistRuleEnum.getDescByCode(receivingInfoWhitelist.getWhitelistRule()));
            detailsMap.put("receiverPhone", StringUtils.defaultString(receivingInfoWhitelist.getReceiverPhone()));
            if (StringUtils.isAnyBlank(receivingInfoWhitelist.getProvince(),receivingInfoWhitelist.getCity(),receivingInfoWhitelist.getArea())) {
                detailsMap.put("provinceCityArea", "");
            } else {
                detailsMap.put("provinceCityArea", receivingInfoWhitelist.getProvince() + "/" + receivingInfoWhitelist.getCity() + "/" + receivingInfoWhitelist.getArea());
            }
            detailsMap.put("address", StringUtils.defaultString(receivingInfoWhitelist.getAddress()));
            detailsMap.put("remark", StringUtils.defaultString(receivingInfoWhitelist.getRemark()));
            mapList.add(detailsMap);
        }
        hashMap.put("receivingInfoWhitelist", mapList);

        try {
            // The template is downloaded to filePath, read as the export template, and the filled
            // workbook is then written back over the same path. Any exception is logged and
            // rethrown, so the caller does not upload an incomplete file.
            String sourceFileName = "";
            // Only ADD has a template file chosen here.
            if (ReceivingInfoWhitelistOaTypeEnum.ADD.equals(oaType)) {
                sourceFileName = templateConfig.getReceivingInfoWhitelistAddTemplate();
            }
            fileUploadUtil.downLoadFile(sourceFileName, filePath);
            // The export reads the downloaded template at filePath before the output stream
            // reopens that same path: resources in try-with-resources open in order, so the
            // workbook is built before FileOutputStream truncates the file.
            TemplateExportParams params = new TemplateExportParams(filePath);
            // 创建文件输出流，工作簿与输出流在结束时自动关闭
            try (Workbook workbook = ExcelExportUtil.exportExcel(params, hashMap);
                 FileOutputStream fos = new FileOutputStream(filePath)) {
                // 将工作簿写入到文件输出流中
                workbook.write(fos);
            }
        } catch (Exception e) {
            // The wrapping RuntimeException keeps the original exception as its cause.
            log.error("收获信息白名单提交OA生成excel报表出错,e{}", AssertUtils.getExceptionMsg(e));
            throw new RuntimeException("收获信息白名单提交OA生成excel报表出错", e);
        }
    }

    /**
     *保存并提交审核
     * @param dto
     * @return
     */
    @LogAnnotation
    public ApiResponse saveAndSubmit(CusCustomerReceivingInfoWhitelistDTO dto) {
        // Saving comes first and is not undone by a failed submission: any exception from the OA
        // step is logged and answered with a failed response that still carries the saved id and
        // code 5001.
        Long id = saveOrUpdateReceivingInfoWhitelist(dto);

        List<Long> ids =new ArrayList<>();
        ids.add(id);
        try {
            submitReceivingInfoWhitelistAddApproval(ids,dto.getDingDingDeptId());
        }catch (Exception e){
            log.error("[客户收货信息白名单]提交od审批失败",e);
            return ApiResponse.failed(id,"5001","保存成功，oa提交失败");
        }

        return ApiResponse.success(id);
    }


    @LogAnnotation
    public Long saveOrUpdateReceivingInfoWhitelist(CusCustomerReceivingInfoWhitelistDTO dto) {

        // A blank entity serves inserts; the update branch replaces it with the stored row.
        CusCustomerReceivingInfoWhitelist receivingInfoWhitelist=new CusCustomerReceivingInfoWhitelist();

        if(Objects.nonNull(dto.getId())){
            // Editing needs the id to exist and the stored status to be WAIT_APPROVAL or
            // ADD_APPROVAL_REJECT, the same statuses from which an add approval may be submitted.
            receivingInfoWhitelist = cusCustomerReceivingInfoWhitelistService.getById(dto.getId());
            Assert.isTrue(Objects.nonNull(receivingInfoWhitelist),"当前记录不存在");

            Assert.isTrue(ReceivingInfoWhitelistStatusEnum.WAIT_APPROVAL.getCode().equals(receivingInfoWhitelist.getStatus()) || ReceivingInfoWhitelistStatusEnum.ADD_APPROVAL_REJECT.getCode().equals(receivingInfoWhitelist.getStatus()), "仅未审核、审核驳回状态下可编辑");

            // Spring's copyProperties copies every matching property, nulls included, from the DTO
            // over the stored row, so fields the DTO leaves empty become empty on the entity; the
            // derived phone and address columns are then recomputed from the DTO.
            BeanUtils.copyProperties(dto, receivingInfoWhitelist);
            verifyAddressAndSetValue(dto, receivingInfoWhitelist);
            verifyPhoneAndSetValue(dto,receivingInfoWhitelist);

            // clearData runs after both verify steps; each verify step acts only for its own rule,
            // so the columns it fills are never the ones cleared here.
            clearData(dto, receivingInfoWhitelist);

            baseDaoInitialService.initialUpdateBaseDaoSystemValue(receivingInfoWhitelist);
            boolean isSuccess =  cusCustomerReceivingInfoWhitelistService.saveOrUpdate(receivingInfoWhitelist);

            //按当前白名单规则清空另一规则的数据
            if(ReceivingInfoWhitelistRuleEnum.ALLOW_DUPLICATE_ADDRESS.getCode().equals(dto.getWhitelistRule())) {
                cusCustomerReceivingInfoWhitelistService.clearPhoneData(receivingInfoWhitelist);
            }else if(ReceivingInfoWhitelistRuleEnum.ALLOW_DUPLICATE_PHONE.getCode().equals(dto.getWhitelistRule())){
                cusCustomerReceivingInfoWhitelistService.clearAddressData(receivingInfoWhitelist);
            }

            //存入日志
            if(isSuccess){
                InnerLog.addLog(receivingInfoWhitelist.getId(), "客户收货信息白名单编辑", InnerLogTypeEnum.CUS_CUSTOMER_RECEIVING_INFO_WHITELIST.getCode(), "", "编辑");
            }
        }else {
            // clearData runs after the DTO copy, so fields of the unused rule are nulled even if the DTO copy
            // filled them. A new record always starts as WAIT_APPROVAL, with a fresh id and a bill
            // number using the "RWL" prefix.
            generateSaveData(dto, receivingInfoWhitelist);
            // On insert dto.getId() is null, so both uniqueness checks compare against every
            // qualifying record with no self-exclusion.
            verifyAddressAndSetValue(dto, receivingInfoWhitelist);
            verifyPhoneAndSetValue(dto, receivingInfoWhitelist);

            boolean isSuccess =  cusCustomerReceivingInfoWhitelistService.save(receivingInfoWhitelist);

            //存入日志
            if(isSuccess){
                InnerLog.addLog(receivingInfoWhitelist.getId(), "客户收货信息白名单保存", InnerLogTypeEnum.CUS_CUSTOMER_RECEIVING_INFO_WHITELIST.getCode(), "", "保存");
            }
        }

        // For an insert this is the id generateSaveData assigned; for an update it is the stored
        // row's id.
        return receivingInfoWhitelist.getId();
    }

    public void generateSaveData(CusCustomerReceivingInfoWhitelistDTO dto,CusCustomerReceivingInfoWhitelist receivingInfoWhitelist) {
        // The DTO is copied first so that the code, id, status and insert audit values set next
        // override anything the DTO carried; an id sent in the DTO is replaced by a newly
        // generated one.
        BeanConvertUtil.copyProperties(dto, receivingInfoWhitelist);
        receivingInfoWhitelist.setWhitelistCode(BillNoUtil.getBillNo("whitelistCode","RWL"));
        receivingInfoWhitelist.setId(idSequence.generateId(CusCustomerReceivingInfoWhitelist.class));
        receivingInfoWhitelist.setStatus(ReceivingInfoWhitelistStatusEnum.WAIT_APPROVAL.getCode());
        baseDaoInitialService.initialInsertBaseDaoSystemValue(receivingInfoWhitelist);

        clearData(dto,receivingInfoWhitelist);
    }

    public boolean validatePhoneNumber(String phoneNumber) {
        // Null or empty input counts as invalid and returns false rather than throwing.
        if(StringUtils.isEmpty(phoneNumber)){
            return false;
        }

        // 正则表达式模式匹配手机号、固话、400电话
        String regex = "^([1][0-9][0-9]{9})|(\\d{3}-\\d{8}(-\\d{1,4})?)|(\\d{4}-\\d{7,8}(-\\d{1,4})?)|(^(400)-(\\d{3})-(\\d{4})(.)(\\d{1,4})$)|(^(400)-(\\d{3})-(\\d{4}$))$";

        // 创建 Pattern 对象
        Pattern pattern = Pattern.compile(regex);
        // 进行匹配
        Matcher matcher = pattern.matcher(phoneNumber);

        // matches() needs the whole string to fit one branch: 11 digits starting with 1
        // ("13812345678"), a 3-digit area code with 8 digits ("010-12345678"), a 4-digit area code
        // with 7 or 8 digits ("0755-1234567"), each with an optional "-" and a 1-4 digit
        // extension, or "400-123-4567" optionally followed by any one character and 1-4 digits.
        // Spaces or a leading + make it fail.
        return matcher.matches();
    }

    private void clearData(CusCustomerReceivingInfoWhitelistDTO dto,CusCustomerReceivingInfoWhitelist receivingInfoWhitelist) {
        //清空不需要的字段值
        if (ReceivingInfoWhitelistRuleEnum.ALLOW_DUPLICATE_ADDRESS.getCode().equals(dto.getWhitelistRule())) {
            receivingInfoWhitelist.setReceiverTominPhone(null);
            receivingInfoWhitelist.setReceiverHashPhone(null);
            receivingInfoWhitelist.setReceiverPhone(null);
        }
        if(ReceivingInfoWhitelistRuleEnum.ALLOW_DUPLICATE_PHONE.getCode().equals(dto.getWhitelistRule())){
            receivingInfoWhitelist.setAddress(null);
            receivingInfoWhitelist.setHashAddress(null);
            receivingInfoWhitelist.setArea(null);
            receivingInfoWhitelist.setCity(null);
            receivingInfoWhitelist.setProvince(null);
            receivingInfoWhitelist.setAreaId(null);
            receivingInfoWhitelist.setCityId(null);
            receivingInfoWhitelist.setProvinceId(null);
            receivingInfoWhitelist.setLat(null);
            receivingInfoWhitelist.setLng(null);
            receivingInfoWhitelist.setPrecise(null);
            receivingInfoWhitelist.setConfidence(null);
            receivingInfoWhitelist.setComprehension(null);
            receivingInfoWhitelist.setLevel(null);
        }
    }

    public void verifyPhoneAndSetValue(CusCustomerReceivingInfoWhitelistDTO dto,CusCustomerReceivingInfoWhitelist receivingInfoWhitelist) {
        // Phone checks and derived columns apply only to the ALLOW_DUPLICATE_PHONE rule; for any
        // other rule the method does nothing.
        if(ReceivingInfoWhitelistRuleEnum.ALLOW_DUPLICATE_PHONE.getCode().equals(dto.getWhitelistRule())){
            Assert.isTrue(StringUtils.isNotEmpty(dto.getReceiverPhone()), "手机号不得为空");
            Assert.isTrue(validatePhoneNumber(dto.getReceiverPhone()), "手机号格式错误！");

            // A duplicate is another non-deleted record with the same encoded phone in an
            // add-lifecycle status (waiting, approving, rejected or approved); records in removal
            // or voided statuses do not block reuse. When editing, the record's own id is
            // excluded, so saving it unchanged passes.
            CusCustomerReceivingInfoWhitelist one = cusCustomerReceivingInfoWhitelistService.getOne(new LambdaQueryWrapper<CusCustomerReceivingInfoWhitelist>()
                    .eq(CusCustomerReceivingInfoWhitelist::getReceiverHashPhone,StringUtil.bytesToHexString(dto.getReceiverPhone().getBytes()))
                    .ne(Objects.nonNull(dto.getId()),BaseDo::getId,dto.getId())
                    .eq(CusCustomerReceivingInfoWhitelist::getIsDelete,Boolean.FALSE)
                    .in(CusCustomerReceivingInfoWhitelist::getStatus,
                            Arrays.asList(ReceivingInfoWhitelistStatusEnum.WAIT_APPROVAL.getCode(), ReceivingInfoWhitelistStatusEnum.ADD_APPROVING.getCode(),
                                    ReceivingInfoWhitelistStatusEnum.ADD_APPROVAL_REJECT.getCode(), ReceivingInfoWhitelistStatusEnum.ADD_APPROVAL_PASS.getCode())));
            Assert.isTrue(Objects.isNull(one), "收货人手机号已存在");

            // Three forms are kept: the StringUtil.phoneEncrypt form, the hex encoding that
            // searches match against, and the AES value. The AES step reads receiverPhone from the
            // entity, not the DTO, so it depends on the phone already being on the entity from the
            // earlier DTO copy.
            receivingInfoWhitelist.setReceiverTominPhone(StringUtil.phoneEncrypt(dto.getReceiverPhone()));
            receivingInfoWhitelist.setReceiverHashPhone(StringUtil.bytesToHexString(dto.getReceiverPhone().getBytes()));
            //手机号加密
            receivingInfoWhitelist.setReceiverPhone(AesUtil.encryptMysql(receivingInfoWhitelist.getReceiverPhone(), encryptConfig.getKey()));
        }
    }

    public void verifyAddressAndSetValue(CusCustomerReceivingInfoWhitelistDTO dto,CusCustomerReceivingInfoWhitelist receivingInfoWhitelist) {

        // Only the ALLOW_DUPLICATE_ADDRESS rule validates and geocodes; all three region ids and a
        // non-empty detailed address are required, and a missing id throws
        // IllegalArgumentException, just as the Assert checks do.
        if (ReceivingInfoWhitelistRuleEnum.ALLOW_DUPLICATE_ADDRESS.getCode().equals(dto.getWhitelistRule())) {
            if(Objects.isNull(dto.getCityId()) || Objects.isNull(dto.getProvinceId()) || Objects.isNull(dto.getAreaId())) {
                throw new IllegalArgumentException("收货省市区不得为空");
            }
            Assert.isTrue(StringUtils.isNotEmpty(dto.getAddress()), "收货详细地址不得为空");

            //允许收货地址重复规则下，校验收货地址是否与已有白名单重复，重复标准取系统配置中的经纬度比较精度
            if (StringUtils.isNotBlank(dto.getAddress())) {
                // Region names and the detail are joined with no separators for the geocoding
                // query; the comparison precision is read from system config key
                // CUS_ADDRESS_COMPARE_PRECISION on each call, and uniqueness is decided on the
                // returned coordinates, not on the text.
                String address = dto.getProvince() + dto.getCity() + dto.getArea() + dto.getAddress();
                BaiduMapResultDTO mapInfo = baiduMapAdapter.getMapInfoFromBaiduByAddress(address);
                String cusAddressComparePrecision = synTableRedisRepository.getSystemConfigValue("CUS_ADDRESS_COMPARE_PRECISION");
                checkAddressUnique(dto.getId(), cusAddressComparePrecision, mapInfo.getLat(), mapInfo.getLng());
                // The geocoding result is copied onto the entity only after the uniqueness check
                // passes; hashAddress encodes the detailed address alone, without region names.
                BeanConvertUtil.copyProperties(mapInfo, receivingInfoWhitelist);
                receivingInfoWhitelist.setHashAddress(StringUtil.bytesToHexString(dto.getAddress().getBytes()));
            }
        }
    }

    private void checkAddressUnique(Long id,String precision, String lat, String lng) {

        // The record's own id goes along with the precision and coordinates; on insert it is null.
        Assert.isTrue(!cusCustomerReceivingInfoWhitelistService.hasSimilarAddress(id, precision, lat, lng), "已存在地理位置相同的收货地址");
    }

    public ApiResponse<String> submitReceivingInfoWhitelistRemoveApproval(List<CusCustomerReceivingInfoWhitelist> customerReceivingInfoWhitelists, String removeReason) {
        // 判断白名单状态是否正确
        boolean isUncorrectedStatusExist = customerReceivingInfoWhitelists.stream().anyMatch(a -> !Objects.equals(a.getStatus(), ReceivingInfoWhitelistStatusEnum.ADD_APPROVAL_PASS.getCode()) && !Objects.equals(a.getStatus(), ReceivingInfoWhitelistStatusEnum.REMOVE_APPROVAL_REJECT.getCode()));
        Assert.isFalse(isUncorrectedStatusExist, "“白名单状态”为“新增已审核/作废审核驳回”时，才可提交审核!");

        // 1.调用oa创建审批流程
        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        Assert.notNull(userInfo, "获取用户信息失败！");
        // The reason is set before createApprovalProcess converts the entities for the OA form.
        customerReceivingInfoWhitelists.forEach(cusCustomerBlacklist -> cusCustomerBlacklist.setRemoveReason(removeReason));
        String oaId = createApprovalProcess(ReceivingInfoWhitelistOaTypeEnum.REMOVE, userInfo, customerReceivingInfoWhitelists, null);
        // 获取流程编号
        ApiResponse<OaProcessInstanceVO> oaProcessInstanceRecord = oaAdapter.getOaProcessInstanceRecord(oaId);
        String oaCode = oaProcessInstanceRecord.getContent().getBusinessId();
        Date submitTime = new Date(oaProcessInstanceRecord.getTimestamp());

        // 2.存储返回的oaId和oaCode
        customerReceivingInfoWhitelists.forEach(cusCustomerBlacklist -> {
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerBlacklist);
            cusCustomerBlacklist.setOaId(oaId);
            cusCustomerBlacklist.setOaCode(oaCode);
            cusCustomerBlacklist.setStatus(ReceivingInfoWhitelistStatusEnum.REMOVE_APPROVING.getCode());
            cusCustomerBlacklist.setUpdateTime(submitTime);
            cusCustomerBlacklist.setSubmitTime(submitTime);
            // 作废收货信息-失效人id/名称
            cusCustomerBlacklist.setExpirationPersonName(userInfo.getName());
            cusCustomerBlacklist.setExpirationPersonId(userInfo.getUserId());
        });
        // Log entries are written only when the batch update returns true; the success response is
        // returned either way.
        boolean b = cusCustomerReceivingInfoWhitelistService.updateBatchById(customerReceivingInfoWhitelists);
        if (Boolean.TRUE.equals(b)) {
            customerReceivingInfoWhitelists.forEach(item -> {
                InnerLog.addLog(item.getId(), "客户收货信息白名单--提交作废收货信息白名单OA审批", InnerLogTypeEnum.CUS_CUSTOMER_RECEIVING_INFO_WHITELIST.getCode(), null, "提交作废收货信息白名单OA审批");
            });
        }
        return ApiResponse.success("提交[作废收货信息白名单]OA审批成功!");
    }

    @LogAnnotation
    public void updateStatus(ApiRequest<CusCustomerReceivingInfoWhitelistDTO> apiRequest) {
        LoginUserInfo loginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        // operateType must be set and at least one id given; if fewer records load than ids were
        // sent, the request is rejected as coming from an expired page.
        Assert.notNull(apiRequest.getOperateType(), "状态不能为空！");
        CusCustomerReceivingInfoWhitelistDTO jsonData = apiRequest.getJsonData();
        Assert.notEmpty(jsonData.getIds(), "请选择记录");
        List<CusCustomerReceivingInfoWhitelist> receivingInfoWhitelists = cusCustomerReceivingInfoWhitelistService.listByIds(jsonData.getIds());
        if (jsonData.getIds().size() != receivingInfoWhitelists.size()) {
            Assert.isTrue(false, "页面已过期，请刷新后重新提交!");
        }
        List<CusCustomerReceivingInfoWhitelist> customerReceivingInfoWhitelists = new LinkedList<>();
        // disable voids records directly, with no OA process: a non-blank reason is required and
        // each record must be ADD_APPROVAL_PASS. The status check runs inside the loop, so if a
        // later record fails, the earlier ones are already changed in memory but the batch save
        // below is never reached.
        if ("disable".equals(apiRequest.getOperateType())) {
            Assert.isTrue(StringUtils.isNotBlank(jsonData.getRemoveReason()), "请输入作废原因！");
            receivingInfoWhitelists.forEach(customerWhitelist -> {
                Assert.isTrue(ReceivingInfoWhitelistStatusEnum.ADD_APPROVAL_PASS.getCode().equals(customerWhitelist.getStatus()), "白名单状态为“已审核”时,才能作废收货信息白名单！");
                // The expiration time is the current moment, and the stamped user is the caller as
                // known to the gateway.
                customerWhitelist.setExpirationEfficacyTime(new DateTime());
                customerWhitelist.setStatus(ReceivingInfoWhitelistStatusEnum.VOIDED.getCode());
                customerWhitelist.setExpirationPersonId(loginUserInfo.getUserId());
                customerWhitelist.setExpirationPersonName(loginUserInfo.getName());
                customerWhitelist.setRemoveReason(jsonData.getRemoveReason());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(customerWhitelist);
                customerReceivingInfoWhitelists.add(customerWhitelist);
                InnerLog.addLog(customerWhitelist.getId(), "客户收货信息白名单作废", InnerLogTypeEnum.CUS_CUSTOMER_RECEIVING_INFO_WHITELIST.getCode(), "", "作废白名单");
            });
            cusCustomerReceivingInfoWhitelistService.saveOrUpdateBatch(customerReceivingInfoWhitelists);
        } else if ("enable".equals(apiRequest.getOperateType())) {
            submitReceivingInfoWhitelistAddApproval(jsonData.getIds(), jsonData.getDingDingDeptId());
        }
    }

    public void deleteWhitelist(List<Long> ids) {
        // Spring's Assert guards the input and existence, Hutool's the status; both throw
        // IllegalArgumentException. Any id that does not resolve to a record rejects the whole
        // call.
        org.springframework.util.Assert.notEmpty(ids, "白名单id不能为空！");
        List<CusCustomerReceivingInfoWhitelist> customerReceivingInfoWhitelists = cusCustomerReceivingInfoWhitelistService.listByIds(ids);
        org.springframework.util.Assert.isTrue(ids.size() == customerReceivingInfoWhitelists.size(), "白名单不存在！");
        List<Long> removeIds = new LinkedList<>();
        // Every record is checked before removeByIds runs, so one record outside WAIT_APPROVAL or
        // ADD_APPROVAL_REJECT means nothing is removed.
        customerReceivingInfoWhitelists.forEach(customerWhitelist -> {
            Assert.isTrue(ReceivingInfoWhitelistStatusEnum.WAIT_APPROVAL.getCode().equals(customerWhitelist.getStatus()) || ReceivingInfoWhitelistStatusEnum.ADD_APPROVAL_REJECT.getCode().equals(customerWhitelist.getStatus()), "白名单状态“未审核/审核驳回”时,才能删除！");
            removeIds.add(customerWhitelist.getId());
        });
        cusCustomerReceivingInfoWhitelistService.removeByIds(removeIds);
    }

    public ApiResponse<String> cancelApprovalProcess(CusCustomerReceivingInfoWhitelistDTO jsonData) {
        List<Long> ids = jsonData.getIds();
        // Records are handled one by one and a failure does not stop the rest; count starts at the
        // number of records found and drops by one for each skipped or failed record.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "请选择要撤销的记录");
        List<CusCustomerReceivingInfoWhitelist> cusCustomerBlacklists = cusCustomerReceivingInfoWhitelistService.listByIds(ids);
        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        Assert.notNull(userInfo, "获取用户信息失败！");
        List<String> statusErrorList = new LinkedList<>();
        StringBuilder errorMsg = new StringBuilder();
        int count = cusCustomerBlacklists.size();
        for (CusCustomerReceivingInfoWhitelist customerBlacklist : cusCustomerBlacklists) {
            // Only ADD_APPROVING records can be withdrawn; the others are reported by whitelist
            // code.
            if (!ReceivingInfoWhitelistStatusEnum.ADD_APPROVING.getCode().equals(customerBlacklist.getStatus())) {
                statusErrorList.add(customerBlacklist.getWhitelistCode());
                count--;
                continue;
            }
            try {
                // The OA process is terminated first, with the current user passed as JSON; an
                // unsuccessful response becomes an exception carrying the OA description, so the
                // status is reset only after OA confirms.
                ApiResponse<String> response = oaAdapter.terminateWorkFlow(customerBlacklist.getOaId(), JSON.toJSONString(userInfo));
                Assert.isTrue(response.isSuccess(), response.getDesc());
                // 修改状态为未审核
                customerBlacklist.setStatus(ReceivingInfoWhitelistStatusEnum.WAIT_APPROVAL.getCode());
                cusCustomerReceivingInfoWhitelistService.updateById(customerBlacklist);
                InnerLog.addLog(customerBlacklist.getId(), "收货信息白名单--撤销审批", InnerLogTypeEnum.CUS_CUSTOMER_RECEIVING_INFO_WHITELIST.getCode(), null, "撤销审批");
            } catch (Exception e) {
                log.error("收货信息白名单撤销OA异常:e{}", AssertUtils.getExceptionMsg(e));
                errorMsg.append("收货信息白名单：").append(customerBlacklist.getWhitelistCode()).append("，撤销OA异常！异常信息：").append(e.getMessage()).append("\n");
                count--;
            }
        }

        // Any failure makes the whole response failed, with both counts: e.g. 5 records found, 1
        // not approving and 1 OA error gives "3条处理成功。2条处理失败", followed by the OA errors and then
        // the codes in the wrong status.
        if (StringUtils.isNotEmpty(errorMsg.toString()) || CollUtil.isNotEmpty(statusErrorList)) {
            StringBuilder msg = new StringBuilder();
            if (StringUtils.isNotEmpty(errorMsg.toString())) {
                msg.append(errorMsg);
            }
            if (CollUtil.isNotEmpty(statusErrorList)) {
                msg.append("以下单据因为白名单状态不为【审核中】无法处理，单据编号如下").append(String.join(",", statusErrorList)).append("\n");
            }
            return ApiResponse.failed(count + "条处理成功。" + (cusCustomerBlacklists.size() - count) + "条处理失败,失败原因:\n" + msg);
        } else {
            return ApiResponse.success();
        }
    }

    /**
     * Constructor injection fills every final collaborator field.
     */
    public CusCustomerReceivingInfoWhitelistBiz(final CusCustomerReceivingInfoWhitelistService cusCustomerReceivingInfoWhitelistService,
                                                final AcquireBillNoUtil BillNoUtil, final IdSequenceGenerator idSequence,
                                                final BaseDaoInitialService baseDaoInitialService, final BaiduMapAdapter baiduMapAdapter,
                                                final SynTableRedisRepository synTableRedisRepository, final BaseDynamicTableApiImpl baseDynamicTableApi,
                                                final GateWayWebAuthService gateWayWebAuthService, final CusPropertyConfig propertyConfig,
                                                final OaAdapter oaAdapter, final MdmAdapter mdmAdapter, final TemplateConfig templateConfig,
                                                final FileUploadUtil fileUploadUtil, final EncryptConfig encryptConfig) {
        this.cusCustomerReceivingInfoWhitelistService = cusCustomerReceivingInfoWhitelistService;
        this.BillNoUtil = BillNoUtil;
        this.idSequence = idSequence;
        this.baseDaoInitialService = baseDaoInitialService;
        this.baiduMapAdapter = baiduMapAdapter;
        this.synTableRedisRepository = synTableRedisRepository;
        this.baseDynamicTableApi = baseDynamicTableApi;
        this.gateWayWebAuthService = gateWayWebAuthService;
        this.propertyConfig = propertyConfig;
        this.oaAdapter = oaAdapter;
        this.mdmAdapter = mdmAdapter;
        this.templateConfig = templateConfig;
        this.fileUploadUtil = fileUploadUtil;
        this.encryptConfig = encryptConfig;
    }

}
