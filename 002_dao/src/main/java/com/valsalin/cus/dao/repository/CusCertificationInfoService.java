package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.CustomerPageDTO;
import com.valsalin.cus.model.dto.customer.FindByCustomerDTO;
import com.valsalin.cus.model.dto.customer.TableCountDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCertificationInfoQueryDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCertificationInfoResultDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCertificationInfoSubjectDTO;
import com.valsalin.cus.model.entity.customer.CusCertificationInfo;
import com.valsalin.cus.model.entity.customer.CusCertificationInfoCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerSubject;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectCertification;

import java.util.List;

/**
 * <p>
 * 认证信息信息 服务类
 * </p>
 *
 */
public interface CusCertificationInfoService extends IService<CusCertificationInfo> {


    /**
     * 保存或编辑 认证信息
     *
     * @param newSubjectId        新的subjectId
     * @param certificationInfo   认证信息
     * @param infoCustomerList    认证信息绑定的经营主体信息
     */
    void insertOrUpdate(Long newSubjectId, CusCertificationInfo certificationInfo, List<CusCertificationInfoCustomer> infoCustomerList);

    /**
     * 判断一批认证信息中哪些认证成功。【认证信息可能复用，因此使用客户id一并对比判断哪些认证成功】
     * @param certificationIdList   认证信息id集合
     * @param customerIdList    客户id集合
     * @return 认证信息id集合
     */
    List<Long> selectCertificationSuccess(List<Long> certificationIdList, List<Long> customerIdList);

    /**
     * 更新认证信息
     * @param updateCertificationList   需要更新的认证信息
     * @param updateInfoCustomerList    需要更新的认证信息关联
     * @param oldSubject      老的经营主体信息
     * @param updateSubjectCertificationList    经营主体绑定认证信息
     * @param customerList                      客户信息
     */
    void updateInfo(List<CusCertificationInfo> updateCertificationList, List<CusCertificationInfoCustomer> updateInfoCustomerList, CusCustomerSubject oldSubject, List<CusCustomerSubjectCertification> updateSubjectCertificationList, List<CusCustomer> customerList);

    /**
     * Overload of updateInfo for a single certification. It takes no info-customer links and no
     * subject-certification bindings, only the certification, the old subject and the affected
     * customers.
     */
    void updateInfo(CusCertificationInfo certificationInfo, CusCustomerSubject oldSubject, List<CusCustomer> customerList);

    /**
     * 查询认证信息列表
     * @param queryDTO 查询条件
     * @return 查询结果
     */
    Page<CusCertificationInfoResultDTO> selectPage(CusCertificationInfoQueryDTO queryDTO);

    /**
     * 查询对应条件下认证信息 各状态有多少条
     * @param queryDTO 查询条件
     * @return 统计结果
     */
    TableCountDTO selectTableCount(CusCertificationInfoQueryDTO queryDTO);

    /**
     * 查询指定经营主体下所有数据
     * @param subjectId 经营主体
     * @return List 认证信息
     */
    List<CusCertificationInfo> selectListBySubjectId(Long subjectId);

    /**
     * 根据多个认证主体id、名称查询多个认证信息
     *
     * @param idList 认证信息id
     * @param nameList 认证信息名称
     * @return 认证信息
     */
    List<CusCertificationInfo> selectCertificationList(List<Long> idList, List<String> nameList);

    /**
     * 批量保存认证信息、客户认证信息关联表格
     * @param customerCertificationList 客户认证信息
     * @param cusCertificationInfoCustomers 经营主体认证信息关联表
     */
    void saveBatchCertificationInfo(List<CusCertificationInfo> customerCertificationList, List<CusCertificationInfoCustomer> cusCertificationInfoCustomers);

    /**
     * 获取今日营业执照上传 但未生成认证信息的客户数据
     * @return 需要处理的客户信息
     */
    List<CusCertificationInfo> selectGenerateCusCustomerSubject();

    /**
     * 根据分页查询条件 查询所有满足条件的客户id
     * @param pageDTO 分页查询条件
     * @return 客户id
     */
    List<Long> queryIdsByCustomerPage(CustomerPageDTO pageDTO);

    /**
     * Lists certification results that match the customer filter in findByCustomerDTO.
     */
    List<CusCertificationInfoResultDTO> findByCustomer(FindByCustomerDTO findByCustomerDTO);

    /**
     * Batch lookup for several customer ids, returning subject-level certification rows.
     */
    List<CusCertificationInfoSubjectDTO> findByCustomerList(List<Long> customerIds);

    /**
     * Same result type as findByCustomerList, but narrowed to one customer and one subject.
     */
    List<CusCertificationInfoSubjectDTO> findBySubjectId(Long customerId, Long subjectId);
}
