/*
 * Holds a single nullable Long, certificationId, with equality, hashing and toString based only on
 * that value.
 */
package com.valsalin.cus.model.dto.customer;

public class UserDetailQueryDTO {

	private Long certificationId;

    public Long getCertificationId() {
        return this.certificationId;
    }

    public void setCertificationId(final Long certificationId) {
        this.certificationId = certificationId;
    }

    /**
     * Two instances are equal when both ids are null or hold the same numeric value. canEqual on
     * the other object guards symmetry with subclasses.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof UserDetailQueryDTO)) {
            return false;
        }
        final UserDetailQueryDTO other = (UserDetailQueryDTO) o;
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$certificationId = this.getCertificationId();
        final Object other$certificationId = other.getCertificationId();
        if (this$certificationId == null ? other$certificationId != null : !this$certificationId.equals(other$certificationId)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof UserDetailQueryDTO;
    }

    /**
     * One step of result * 59 + hash. For example, a null id gives 1 * 59 + 43 = 102, and id 7
     * gives 1 * 59 + 7 = 66.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $certificationId = this.getCertificationId();
        result = result * PRIME + ($certificationId == null ? 43 : $certificationId.hashCode());
        return result;
    }

    public String toString() {
        return "UserDetailQueryDTO(certificationId=" + this.getCertificationId() + ")";
    }

}
