/*
 * Carries nine count values: four kept as text and five kept as Long, with plain getters and
 * setters and no other logic. equals and hashCode both cover all nine fields in the same order,
 * Long fields first and then the text fields. Two instances with matching values are therefore
 * equal and hash alike. toString prints every field.
 */
package com.valsalin.cus.model.dto.customer;

public class TableCountDTO {


    /**
     * The text counts start at "0", so a new instance reports "0" rather than null until a setter
     * runs. A setter can still store null, and equals, hashCode and toString all accept that.
     */
    private String firstTableNum = "0";
    private String secondTableNum = "0";
    private String thirdTableNum = "0";
    private String fourthTableNum = "0";

    /**
     * The Long counts have no default and stay null until set. equals treats two nulls as a match,
     * and hashCode gives null the fixed value 43.
     */
    private Long firstTableNumL;
    private Long secondTableNumL;
    private Long thirdTableNumL;
    private Long fourthTableNumL;
    private Long fifthTableNumL;

    public String getFirstTableNum() {
        return firstTableNum;
    }

    public String getSecondTableNum() {
        return secondTableNum;
    }

    public String getThirdTableNum() {
        return thirdTableNum;
    }

    public String getFourthTableNum() {
        return fourthTableNum;
    }

    public Long getFirstTableNumL() {
        return firstTableNumL;
    }

    public Long getSecondTableNumL() {
        return secondTableNumL;
    }

    public Long getThirdTableNumL() {
        return thirdTableNumL;
    }

    public Long getFourthTableNumL() {
        return fourthTableNumL;
    }

    public Long getFifthTableNumL() {
        return fifthTableNumL;
    }

    public void setFirstTableNum(String firstTableNum) {
        this.firstTableNum = firstTableNum;
    }

    public void setSecondTableNum(String secondTableNum) {
        this.secondTableNum = secondTableNum;
    }

    public void setThirdTableNum(String thirdTableNum) {
        this.thirdTableNum = thirdTableNum;
    }

    public void setFourthTableNum(String fourthTableNum) {
        this.fourthTableNum = fourthTableNum;
    }

    public void setFirstTableNumL(Long firstTableNumL) {
        this.firstTableNumL = firstTableNumL;
    }

    public void setSecondTableNumL(Long secondTableNumL) {
        this.secondTableNumL = secondTableNumL;
    }

    public void setThirdTableNumL(Long thirdTableNumL) {
        this.thirdTableNumL = thirdTableNumL;
    }

    public void setFourthTableNumL(Long fourthTableNumL) {
        this.fourthTableNumL = fourthTableNumL;
    }

    public void setFifthTableNumL(Long fifthTableNumL) {
        this.fifthTableNumL = fifthTableNumL;
    }

    /**
     * Reads every field through its getter. A null Long or text value prints as the word null, and
     * an untouched text field prints as 0.
     */
    public String toString() {
        return "TableCountDTO(firstTableNum=" + this.getFirstTableNum() + ", secondTableNum=" + this.getSecondTableNum() + ", thirdTableNum=" + this.getThirdTableNum() + ", fourthTableNum=" + this.getFourthTableNum() + ", firstTableNumL=" + this.getFirstTableNumL() + ", secondTableNumL=" + this.getSecondTableNumL() + ", thirdTableNumL=" + this.getThirdTableNumL() + ", fourthTableNumL=" + this.getFourthTableNumL() + ", fifthTableNumL=" + this.getFifthTableNumL() + ")";
    }

    /**
     * Checks run in a fixed order: same reference, then type, then canEqual, then each field. The
     * first mismatch returns false, so later fields are not read.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TableCountDTO)) {
            return false;
        }
        final TableCountDTO other = (TableCountDTO) o;
        // Asking the other object's canEqual lets a subclass that overrides it refuse to equal a
        // plain TableCountDTO. This keeps a.equals(b) and b.equals(a) in agreement.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$firstTableNumL = this.getFirstTableNumL();
        final Object other$firstTableNumL = other.getFirstTableNumL();
        // Null-safe test: null matches only null, and otherwise Long.equals compares numeric
        // value. Two separate Long objects holding 5 are therefore equal.
        if (this$firstTableNumL == null ? other$firstTableNumL != null : !this$firstTableNumL.equals(other$firstTableNumL)) {
            return false;
        }
        final Object this$secondTableNumL = this.getSecondTableNumL();
        final Object other$secondTableNumL = other.getSecondTableNumL();
        if (this$secondTableNumL == null ? other$secondTableNumL != null : !this$secondTableNumL.equals(other$secondTableNumL)) {
            return false;
        }
        final Object this$thirdTableNumL = this.getThirdTableNumL();
        final Object other$thirdTableNumL = other.getThirdTableNumL();
        if (this$thirdTableNumL == null ? other$thirdTableNumL != null : !this$thirdTableNumL.equals(other$thirdTableNumL)) {
            return false;
        }
        final Object this$fourthTableNumL = this.getFourthTableNumL();
        final Object other$fourthTableNumL = other.getFourthTableNumL();
        if (this$fourthTableNumL == null ? other$fourthTableNumL != null : !this$fourthTableNumL.equals(other$fourthTableNumL)) {
            return false;
        }
        final Object this$fifthTableNumL = this.getFifthTableNumL();
        final Object other$fifthTableNumL = other.getFifthTableNumL();
        if (this$fifthTableNumL == null ? other$fifthTableNumL != null : !this$fifthTableNumL.equals(other$fifthTableNumL)) {
            return false;
        }
        // Text fields compare by content, so the default "0" equals a "0" set later through the
        // setter.
        final Object this$firstTableNum = this.getFirstTableNum();
        final Object other$firstTableNum = other.getFirstTableNum();
        if (this$firstTableNum == null ? other$firstTableNum != null : !this$firstTableNum.equals(other$firstTableNum)) {
            return false;
        }
        final Object this$secondTableNum = this.getSecondTableNum();
        final Object other$secondTableNum = other.getSecondTableNum();
        if (this$secondTableNum == null ? other$secondTableNum != null : !this$secondTableNum.equals(other$secondTableNum)) {
            return false;
        }
        final Object this$thirdTableNum = this.getThirdTableNum();
        final Object other$thirdTableNum = other.getThirdTableNum();
        if (this$thirdTableNum == null ? other$thirdTableNum != null : !this$thirdTableNum.equals(other$thirdTableNum)) {
            return false;
        }
        final Object this$fourthTableNum = this.getFourthTableNum();
        final Object other$fourthTableNum = other.getFourthTableNum();
        if (this$fourthTableNum == null ? other$fourthTableNum != null : !this$fourthTableNum.equals(other$fourthTableNum)) {
            return false;
        }
        return true;
    }

    /**
     * Subclasses that add their own fields can override this to return false for unlike types.
     * Equality then stays symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof TableCountDTO;
    }

    /**
     * Folds fields in the same order as equals: result starts at 1 and each step computes result *
     * 59 + the field hash, or + 43 for null. Int overflow simply wraps around. Only fields that
     * equals compares feed in, so equal objects always get equal hashes.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $firstTableNumL = this.getFirstTableNumL();
        // Example: with firstTableNumL = 5, Long.hashCode gives 5, so the result becomes 1 * 59 +
        // 5 = 64. If it is null, the result is 1 * 59 + 43 = 102.
        result = result * PRIME + ($firstTableNumL == null ? 43 : $firstTableNumL.hashCode());
        final Object $secondTableNumL = this.getSecondTableNumL();
        result = result * PRIME + ($secondTableNumL == null ? 43 : $secondTableNumL.hashCode());
        final Object $thirdTableNumL = this.getThirdTableNumL();
        result = result * PRIME + ($thirdTableNumL == null ? 43 : $thirdTableNumL.hashCode());
        final Object $fourthTableNumL = this.getFourthTableNumL();
        result = result * PRIME + ($fourthTableNumL == null ? 43 : $fourthTableNumL.hashCode());
        final Object $fifthTableNumL = this.getFifthTableNumL();
        result = result * PRIME + ($fifthTableNumL == null ? 43 : $fifthTableNumL.hashCode());
        final Object $firstTableNum = this.getFirstTableNum();
        // The text fields add their String.hashCode, so the default "0" adds its own fixed hash
        // rather than 43. An instance that was never touched therefore does not hash the same as
        // one whose text fields were set to null.
        result = result * PRIME + ($firstTableNum == null ? 43 : $firstTableNum.hashCode());
        final Object $secondTableNum = this.getSecondTableNum();
        result = result * PRIME + ($secondTableNum == null ? 43 : $secondTableNum.hashCode());
        final Object $thirdTableNum = this.getThirdTableNum();
        result = result * PRIME + ($thirdTableNum == null ? 43 : $thirdTableNum.hashCode());
        final Object $fourthTableNum = this.getFourthTableNum();
        result = result * PRIME + ($fourthTableNum == null ? 43 : $fourthTableNum.hashCode());
        return result;
    }
}
