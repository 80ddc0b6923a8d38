/*
 * Declares data access for CusModifyColumnRecord rows on top of IService CRUD. Its save overload
 * takes the CusCustomerApproval together with modify records and six kinds of approval or address
 * rows, so a whole customer change request is written through one call. A listing serves the
 * update-record view, and a cascade delete takes three of those same approval types.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.CusModifyColumnRecordDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerAddress;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressSenderApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerContactApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerPaymentInfoApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerStoreApproval;
import com.valsalin.cus.model.entity.customer.CusModifyColumnRecord;

import java.util.List;

/**
 * 更新记录对应子表审核
 */
public interface CusModifyColumnRecordService extends IService<CusModifyColumnRecord> {

    /**
     * Overloads IService.save(T) with eight parameters: the approval header, the column-change
     * records, payment, store, sender-address, address and contact approval lists, and plain
     * CusCustomerAddress rows.
     */
    void save(CusCustomerApproval cusCustomerApproval,
              List<CusModifyColumnRecord> customerModifyColumnRecord,
              List<CusCustomerPaymentInfoApproval> cusCustomerPaymentInfoApproval,
              List<CusCustomerStoreApproval> customerStoreApproval,
              List<CusCustomerAddressSenderApproval> customerSenderAddressApprovalDTOS,
              List<CusCustomerAddressApproval> customerAddressApprovalDTOS,
              List<CusCustomerContactApproval> customerContactApprovalDTOS,
              List<CusCustomerAddress> customerAddressList);

    /**
     * 根据条件查询记录，用于客户档案-更新记录
     */
    List<CusModifyColumnRecord> listByCondition(CusModifyColumnRecordDTO cusModifyColumnRecordDTO);

    /**
     * 当取消客户信息更改时，级联删除更改记录/尚未审核完成的支付信息/数据授权/数据修改
     */
    void deleteModifyAddList(List<CusCustomerPaymentInfoApproval> cusCustomerPaymentInfoApproval,
                             List<CusCustomerStoreApproval> customerStoreApproval,
                             List<CusCustomerAddressApproval> customerAddressApprovalDTOS);

}
