package com.valsalin.mdm.stub;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.integration.seed.SeedData;
import com.valsalin.mdm.api.MdmRememberCustomerOperateApi;
import com.valsalin.mdm.api.model.vo.customeroperate.MdmRememberCustomerOperateVO;
import com.valsalin.mdm.model.dto.customeroperate.MdmRememberCustomerOperateDTO;
import java.util.List;
import java.util.Objects;
import org.springframework.stereotype.Component;

/** Stand-in for the mdm service behind MdmRememberCustomerOperateApi: each customer's last purchase mode from seed/mdm.json. */
@Component
public class MdmRememberCustomerOperateApiStub implements MdmRememberCustomerOperateApi {

    private final List<MdmRememberCustomerOperateVO> operates = SeedData.list("mdm", "rememberOperates", MdmRememberCustomerOperateVO.class);

    @Override
    public ApiResponse<MdmRememberCustomerOperateVO> selectRememberCustomerOperate(ApiRequest<MdmRememberCustomerOperateDTO> request) {
        Long customerId = request.getJsonData() == null ? null : request.getJsonData().getCusCustomerId();
        if (customerId == null) {
            return ApiResponse.failed("客户id不能为空");
        }
        return ApiResponse.success(SeedData.copy(operates.stream()
                .filter(o -> Objects.equals(customerId, o.getCusCustomerId())).findFirst().orElse(null)));
    }
}
