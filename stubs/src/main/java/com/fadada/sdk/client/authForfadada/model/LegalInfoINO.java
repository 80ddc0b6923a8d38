package com.fadada.sdk.client.authForfadada.model;

import lombok.Data;

/** Stand-in for the e-sign SDK's class of the same name (served by no registry). */
@Data
public class LegalInfoINO {
}
