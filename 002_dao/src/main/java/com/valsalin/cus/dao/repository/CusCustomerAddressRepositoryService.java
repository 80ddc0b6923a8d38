package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.AddressLatLngDTO;
import com.valsalin.cus.model.dto.customer.CustomerAddressDTO;
import com.valsalin.cus.model.dto.customer.CustomerAddressUniqueCheckResultDTO;
import com.valsalin.cus.model.dto.customer.CustomerPageDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerAddress;

import java.util.List;
import java.util.Set;

/**
 * <p>
 * 客户地址信息表
 * </p>
 *
 */
public interface CusCustomerAddressRepositoryService extends IService<CusCustomerAddress> {


    /**
     * 根据customerId删除 逻辑删除
     */
    void removeByCustomerIds(List<Long> cusCustomerId);

    /**
     * 根据第三方地址code 查询客户信息
     * @param cusCustomerId
     * @param thirdVendorCode
     * @return
     */
    CusCustomerAddress selectCustomerAddressByThirdCode(Long cusCustomerId, String thirdVendorCode);

    /**
     * 根据客户id 查询客户地址
     */
    List<CusCustomerAddress> queryByCusCustomerId(Long cusCustomerId);


    /**
     * 根据客户id查询默认地址
     * @param customerIds
     * @return
     */
    List<CusCustomerAddress> getByCustomerIds(List<Long> customerIds);

    /**
     * 根据condition查询客户地址基础条件
     * @param condition
     * @return
     */
    List<CusCustomerAddress> queryByCusCustomerByParams(CustomerAddressDTO condition);


    /**
     * Updates one address. The customer's default addresses are passed as a separate list, beside
     * the edited row and the isAddMD5 flag.
     */
    void updateCusAddress(CusCustomerAddress cusAddressEdit, List<CusCustomerAddress> cusDefaultAddressList, boolean isAddMD5);

    /**
     * Turns the page query conditions in pageDTO into a plain list of ids.
     */
    List<Long> queryIdsByCustomerPage(CustomerPageDTO pageDTO);
    /**
     * 地址去重校验【地址经纬度】
     * 返回值：每行1条错误信息，行号不是从0开始的。
     * 返回格式：【第3行、4行：尾货城】
     * @param addressList 客户地址信息
     * @param customerId 客户id
     * @param addressId 跳过该地址id
     * @param skipCaseId 跳过该用例的地址
     * @return 错误的地址信息
     */
    List<CustomerAddressUniqueCheckResultDTO> checkAddressUnique(List<AddressLatLngDTO> addressList, Long customerId, Long addressId, Long skipCaseId);

    /**
     * 联系人手机号、地址去重校验
     * 返回值：每行1条错误信息，行号不是从0开始的。
     * 返回格式：【第3行、4行：门店地址】
     * @param addressList 联系人手机号
     * @param customerId 客户id
     * @param skipCaseId 跳过该用例的地址
     * @return 错误的地址信息
     */
    List<CustomerAddressUniqueCheckResultDTO> checkPhoneUnique(List<String> addressList, Long customerId, Long addressId, Long skipCaseId);
    /**
     * 为了便于管理员整理数据，已有收货地址产生修改以后。将修改次数设置为0，在筛选项：重复地址中查询到并进行人为判断
     */
    void refreshAddressModifyCount();

    /**
     * 根据业务部门ID查询客户地址
     *
     * @param departmentIds 包含的业务部门
     * @param customerId    客户ID
     * @return 客户地址
     */
    List<CusCustomerAddress> queryAddressByDepartmentId(Set<Long> departmentIds, Long customerId);

    /**
     * 更新非默认地址
     *
     * @param customerId 客户ID
     * @param addressId  地址ID 与非默认地址不是同一个地址
     */
    void updateNotDefaultAddress(Long customerId, Long addressId);

    /**
     * Takes customer ids, address ids, business department ids and address rows as separate
     * arguments in one call.
     */
    void processData(List<Long> customerIds, List<Long> cusAddressIdList, Set<Long> businessDepartmentIds, List<CusCustomerAddress> cusCustomerAddressList);
}
