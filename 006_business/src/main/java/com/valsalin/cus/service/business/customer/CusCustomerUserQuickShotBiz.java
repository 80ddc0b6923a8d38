/*
 * Takes a one-time JSON snapshot of an account's user record, its customer and that customer's
 * stores, and reads it back. saveQuickShot refuses a user that already has snapshot rows. It then
 * fetches the user through the system-center adapter and the customer and its stores through the
 * repositories, and serializes all three under fixed keys. The JSON text is cut into pieces of at
 * most MAX_LENGTH characters, and each piece is saved as a row numbered by sortNo. queryByUserId
 * reorders the rows by sortNo and joins them before parsing, so both methods depend on that
 * numbering.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.NumberUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerStoreRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerUserQuickShotService;
import com.valsalin.cus.model.dto.enums.CustomerPurchaseModeEnum;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerStore;
import com.valsalin.cus.model.entity.customer.CusCustomerUserQuickShot;
import com.valsalin.cus.service.business.adapter.sc.ScAdapter;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.systemcenter.web.sc.api.model.vo.user.UserVO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
@Slf4j
public class CusCustomerUserQuickShotBiz {

    private final ScAdapter scAdapter;
    private final CusCustomerRepositoryService cusCustomerRepositoryService;
    private final CusCustomerStoreRepositoryService cusCustomerStoreRepositoryService;
    private final CusCustomerUserQuickShotService cusCustomerUserQuickShotService;
    private final BaseDaoInitialService baseDaoInitialService;
    private final IdSequenceGenerator idSequence;
    /**
     * These are the keys of the snapshot object, and queryByUserId returns an object with the same
     * three keys, so renaming one changes what readers of stored snapshots find.
     */
    private static final String USER = "user";
    private static final String CUSTOMER = "customer";
    private static final String CUS_STORE = "customerStore";
    /**
     * Largest number of characters stored in one snapshot row.
     */
    private static final Integer MAX_LENGTH = 5000;

    /**
     * 保存账户对应的客户信息快照
     * @param userId 账户id
     */
    @LogAnnotation
    public void saveQuickShot(Long userId) {
        Assert.notNull(userId, "账户id不能为空!");
        
        List<CusCustomerUserQuickShot> dataList = cusCustomerUserQuickShotService.list(Wrappers.<CusCustomerUserQuickShot>lambdaQuery()
                .eq(CusCustomerUserQuickShot::getUserId, userId));
        // A user gets at most one snapshot: any existing row makes Hutool's Assert throw before
        // anything is fetched or written.
        Assert.isTrue(CollUtil.isEmpty(dataList), "该账户已存储过数据快照");

        // 1. query user
        UserVO userVO = scAdapter.selectUserById(userId);
        Long customerId = userVO.getCustomerId();
        Assert.notNull(customerId, "账户信息内未能找到匹配的客户信息!");

        InnerLog.addLog(customerId, "客户账户--第一次登录确认", InnerLogTypeEnum.CUS_CUSTOMER.getCode(),null , "第一次登录确认");

        // 2. query customer and store
        List<CusCustomerStore> cusCustomerStores = cusCustomerStoreRepositoryService.queryByCusCustomerId(customerId);
        CusCustomer customer = cusCustomerRepositoryService.getById(customerId);
        // The stored purchase mode code is replaced by its description so the snapshot holds
        // readable text; in this method the customer is only serialized, not saved back.
        customer.setPurchaseMode(CustomerPurchaseModeEnum.getDescByUniqueCode(customer.getPurchaseMode()));
        // 组装
        JSONObject jsonData = new JSONObject();
        jsonData.put(USER, userVO);
        jsonData.put(CUSTOMER, customer);
        jsonData.put(CUS_STORE, cusCustomerStores);
        String content = jsonData.toJSONString();
        // This is the chunk count minus one. For 12000 characters, size is 2, giving rows that
        // cover 0-5000, 5000-10000 and 10000-12000, since CharSequenceUtil.sub clamps the end to
        // the string length.
        int size = content.length() / MAX_LENGTH;

        List<CusCustomerUserQuickShot> userQuickShots = new ArrayList<>();
        for (int i = 0; i <= size; i++) {
            CusCustomerUserQuickShot cusCustomerUserQuickShot = new CusCustomerUserQuickShot();
            cusCustomerUserQuickShot.setData(CharSequenceUtil.sub(content, i * MAX_LENGTH, (i + 1) * MAX_LENGTH));
            cusCustomerUserQuickShot.setCustomerId(customerId);
            cusCustomerUserQuickShot.setUserId(userId);
            this.baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerUserQuickShot);
            cusCustomerUserQuickShot.setId(this.idSequence.generateId(CusCustomerUserQuickShot.class));
            // sortNo records the chunk position that queryByUserId uses to rebuild the text in
            // order.
            cusCustomerUserQuickShot.setSortNo(i);
            userQuickShots.add(cusCustomerUserQuickShot);
        }
        // save
        cusCustomerUserQuickShotService.saveBatch(userQuickShots);
    }

    /**
     * 根据用户信息查询快照记录
     */
    public JSONObject queryByUserId(Long userId) {
        Assert.notNull(userId, "账户id不能为空!");
        List<CusCustomerUserQuickShot> dataList = cusCustomerUserQuickShotService.list(Wrappers.<CusCustomerUserQuickShot>lambdaQuery()
                .eq(CusCustomerUserQuickShot::getUserId, userId));
        // Rows are sorted by sortNo before joining because the query sets no order; without the
        // sort, chunks could be spliced out of order and the parse would fail.
        String data = dataList.stream()
                .sorted((a, b) -> NumberUtil.compare(a.getSortNo(), b.getSortNo()))
                .map(CusCustomerUserQuickShot::getData)
                .collect(Collectors.joining());
        return JSON.parseObject(data);
    }
}
