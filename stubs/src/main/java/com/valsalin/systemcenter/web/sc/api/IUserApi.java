package com.valsalin.systemcenter.web.sc.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.systemcenter.web.sc.api.model.vo.user.MiniUserVO;
import com.valsalin.systemcenter.web.sc.api.model.vo.user.UserVO;
import com.valsalin.systemcenter.web.sc.model.dto.user.MiniUserDTO;
import com.valsalin.systemcenter.web.sc.model.dto.user.UserActivateDTO;
import com.valsalin.systemcenter.web.sc.model.dto.user.UserCustomerReqDTO;
import com.valsalin.systemcenter.web.sc.model.dto.user.UserDTO;
import java.util.List;

/**
 * Stand-in for the system center service's Feign client of the same name (served by no registry).
 * A plain interface here: the in-memory bean of the stub package implements it.
 */
public interface IUserApi {
    ApiResponse<Boolean> batchActivateUser(UserActivateDTO dto);

    ApiResponse<Void> batchSynMiniProgramUser(List<MiniUserDTO> list);

    ApiResponse<List<MiniUserVO>> selectMiniUserByCustomerId(UserCustomerReqDTO dto);

    ApiResponse<Void> resetPassword(Long customerId);

    ApiResponse<List<UserVO>> selectExistsUserList(UserDTO dto);

    ApiResponse<UserVO> selectUserById(Long userId);

    ApiResponse<UserVO> selectUserByCustomerId(Long customerId);

    ApiResponse<Boolean> synCustomerInfo2UserInfoRedis(UserCustomerReqDTO dto);
}
