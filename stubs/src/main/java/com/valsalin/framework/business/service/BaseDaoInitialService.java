package com.valsalin.framework.business.service;

import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import org.springframework.stereotype.Service;

import java.util.Date;

/**
 * Stand-in for the maker's framework class of the same name (not served by any registry).
 * Fills the create/update columns of a BaseDo from the given operator, else the signed-in user,
 * else the system user (id 0, name "system").
 */
@Service
public class BaseDaoInitialService {

    public static final long SYSTEM_USER_ID = 0L;

    public static final String SYSTEM_USER_NAME = "system";

    private final GateWayWebAuthService gateWayWebAuthService;

    private final IdSequenceGenerator idSequenceGenerator;

    public BaseDaoInitialService(GateWayWebAuthService gateWayWebAuthService, IdSequenceGenerator idSequenceGenerator) {
        this.gateWayWebAuthService = gateWayWebAuthService;
        this.idSequenceGenerator = idSequenceGenerator;
    }

    /** Create and update columns, isDelete 0 when unset, and an id from the entity's sequence when unset. */
    public void initialInsertBaseDaoSystemValue(BaseDo baseDo) {
        initialInsertBaseDaoSystemValue(baseDo, null);
    }

    public void initialInsertBaseDaoSystemValue(BaseDo baseDo, BizOperatorInfo operator) {
        BizOperatorInfo user = resolve(operator);
        Date now = new Date();
        if (baseDo.getId() == null) {
            baseDo.setId(idSequenceGenerator.generateId(baseDo.getClass()));
        }
        if (baseDo.getIsDelete() == null) {
            baseDo.setIsDelete(0);
        }
        baseDo.setCreateTime(now);
        baseDo.setCreateUserId(user.getUserId());
        baseDo.setCreateUserName(user.getFullName());
        fillUpdate(baseDo, user, now);
    }

    /** Update columns only. */
    public void initialUpdateBaseDaoSystemValue(BaseDo baseDo) {
        initialUpdateBaseDaoSystemValue(baseDo, null);
    }

    public void initialUpdateBaseDaoSystemValue(BaseDo baseDo, BizOperatorInfo operator) {
        fillUpdate(baseDo, resolve(operator), new Date());
    }

    private static void fillUpdate(BaseDo baseDo, BizOperatorInfo user, Date now) {
        baseDo.setUpdateTime(now);
        baseDo.setUpdateUserId(user.getUserId());
        baseDo.setUpdateUserName(user.getFullName());
    }

    private BizOperatorInfo resolve(BizOperatorInfo operator) {
        if (operator != null && operator.getUserId() != null) {
            return operator;
        }
        BizOperatorInfo user = new BizOperatorInfo();
        LoginUserInfo login = gateWayWebAuthService.getCurrentLoginUserInfo();
        if (login != null && login.getUserId() != null) {
            user.setUserId(login.getUserId());
            user.setFullName(firstNonBlank(login.getFullName(), login.getName(), login.getUserName()));
        } else {
            user.setUserId(SYSTEM_USER_ID);
            user.setFullName(SYSTEM_USER_NAME);
        }
        return user;
    }

    private static String firstNonBlank(String... values) {
        for (String value : values) {
            if (value != null && !value.isBlank()) {
                return value;
            }
        }
        return null;
    }
}
