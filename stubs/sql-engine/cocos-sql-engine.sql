-- Stand-in for Impala, the SQL engine that serves the simulations' result tables to the portal's
-- queries: H2 in memory, a schema per simulation named after its business id, holding the tables
-- and columns that cocos-seed.sql describes, with sample rows computed here (box of 100 Mpc/h, 4
-- partitions per axis, 4 snapshots). The setting cocos.engine.url runs this script when a
-- connection opens; tables already there are left as they are.
CREATE SCHEMA IF NOT EXISTS cdm;
CREATE SCHEMA IF NOT EXISTS wdm;

CREATE TABLE IF NOT EXISTS cdm.snapshot(snapshot_id BIGINT, expansion DOUBLE, redshift DOUBLE) AS
    SELECT "X" - 1, "X" / 4.0, 4.0 / "X" - 1 FROM SYSTEM_RANGE(1, 4);

-- 30 subhalos a snapshot: subhalo n lies in fof ((n - 1) mod 10) + 1, whose first subhalo hosts it,
-- and on branch n of merger tree ((n - 1) mod 10) + 1; it descends to subhalo n of the next snapshot
CREATE TABLE IF NOT EXISTS cdm.subhalo(subhalo_id BIGINT, fof_id BIGINT, tree_id BIGINT, branch_id BIGINT, snapshot_id INT,
        host_subhalo_id BIGINT, descendant_subhalo_id BIGINT, npart BIGINT, x DOUBLE, y DOUBLE, z DOUBLE, vx DOUBLE, vy DOUBLE,
        vz DOUBLE, mass DOUBLE, vmax DOUBLE, vmax_rad DOUBLE, half_mass_rad DOUBLE, redshift DOUBLE, main_progenitor BOOLEAN,
        box_index INT) AS
    SELECT s * 1000 + n, s * 1000 + f, f, n, s, s * 1000 + f, CASE WHEN s < 3 THEN (s + 1) * 1000 + n END, npart,
            x, y, z, MOD(n * 13, 200) - 100 + s, MOD(n * 29, 200) - 100 - s, MOD(n * 41, 200) - 100, npart * 0.01,
            50 + n * 3.5, n * 0.01, n * 0.005, 4.0 / (s + 1) - 1, MOD(n, 7) <> 0,
            FLOOR(x / 25) + 4 * FLOOR(y / 25) + 16 * FLOOR(z / 25)
    FROM (SELECT s, n, f, 20 + 10 * MOD(n * 7, 9) npart, MOD(n * 37 + s * 2, 100) + 0.5 x, MOD(n * 53 + s, 100) + 0.25 y,
            MOD(n * 71 + s * 3, 100) + 0.75 z
        FROM (SELECT "X" / 30 s, MOD("X", 30) + 1 n, MOD("X", 10) + 1 f FROM SYSTEM_RANGE(0, 119)));

CREATE TABLE IF NOT EXISTS cdm.fof(fof_id BIGINT, snapshot_id INT, npart BIGINT, x DOUBLE, y DOUBLE, z DOUBLE, vx DOUBLE,
        vy DOUBLE, vz DOUBLE, mass DOUBLE, m_crit200 DOUBLE, r_crit200 DOUBLE, nsub BIGINT, box_index INT) AS
    SELECT fof_id, snapshot_id, SUM(npart) + 50, MAX(CASE WHEN subhalo_id = host_subhalo_id THEN x END),
            MAX(CASE WHEN subhalo_id = host_subhalo_id THEN y END), MAX(CASE WHEN subhalo_id = host_subhalo_id THEN z END),
            AVG(vx), AVG(vy), AVG(vz), SUM(mass) + 0.5, SUM(mass) * 0.8, 0.1 + SUM(mass) * 0.01, COUNT(*),
            MAX(CASE WHEN subhalo_id = host_subhalo_id THEN box_index END)
    FROM cdm.subhalo GROUP BY fof_id, snapshot_id ORDER BY fof_id;

CREATE TABLE IF NOT EXISTS cdm.subhalo_branch(branch_id BIGINT, tree_id BIGINT, tree_group_id BIGINT, nsub BIGINT) AS
    SELECT branch_id, tree_id, MOD(tree_id - 1, 5) + 1, COUNT(*) FROM cdm.subhalo GROUP BY branch_id, tree_id ORDER BY branch_id;

CREATE TABLE IF NOT EXISTS cdm.subhalo_tree(tree_id BIGINT, tree_group_id BIGINT, nbranch BIGINT, nsub BIGINT) AS
    SELECT tree_id, tree_group_id, COUNT(*), SUM(nsub) FROM cdm.subhalo_branch GROUP BY tree_id, tree_group_id ORDER BY tree_id;

CREATE TABLE IF NOT EXISTS cdm.subhalo_tree_group(tree_group_id BIGINT, ntree BIGINT, nbranch BIGINT, nsub BIGINT) AS
    SELECT tree_group_id, COUNT(*), SUM(nbranch), SUM(nsub) FROM cdm.subhalo_tree GROUP BY tree_group_id ORDER BY tree_group_id;

-- 100 particles a snapshot, particle k near subhalo ((k - 1) mod 30) + 1
CREATE TABLE IF NOT EXISTS cdm.particle(particle_id BIGINT, x DOUBLE, y DOUBLE, z DOUBLE, vx DOUBLE, vy DOUBLE, vz DOUBLE,
        snapshot_id INT, subhalo_id BIGINT, box_index INT) AS
    SELECT k, x, y, z, vx, vy, vz, snapshot_id, subhalo_id, FLOOR(x / 25) + 4 * FLOOR(y / 25) + 16 * FLOOR(z / 25)
    FROM (SELECT p."X" k, s.x + p."X" * 0.001 x, s.y - p."X" * 0.001 y, s.z + 0.002 z, s.vx + MOD(p."X", 5) vx, s.vy - MOD(p."X", 3) vy,
            s.vz vz, s.snapshot_id, s.subhalo_id
        FROM SYSTEM_RANGE(1, 100) p JOIN cdm.subhalo s ON MOD(s.subhalo_id, 1000) = MOD(p."X" - 1, 30) + 1)
    ORDER BY snapshot_id, k;

CREATE TABLE IF NOT EXISTS cdm.current_simulation(box_size DOUBLE, hubble_param DOUBLE, omega_0 DOUBLE, omega_lambda DOUBLE,
        nfof BIGINT, nsub BIGINT) AS
    SELECT 100, 0.7, 0.3, 0.7, (SELECT COUNT(*) FROM cdm.fof), (SELECT COUNT(*) FROM cdm.subhalo);

-- the warm dark matter simulation lacks the smaller subhalos (the last ten of every snapshot) and their particles
CREATE TABLE IF NOT EXISTS wdm.snapshot AS SELECT * FROM cdm.snapshot;
CREATE TABLE IF NOT EXISTS wdm.subhalo AS SELECT * FROM cdm.subhalo WHERE MOD(subhalo_id, 1000) <= 20;
CREATE TABLE IF NOT EXISTS wdm.fof AS SELECT * FROM cdm.fof;
CREATE TABLE IF NOT EXISTS wdm.subhalo_branch AS SELECT * FROM cdm.subhalo_branch WHERE branch_id <= 20;
CREATE TABLE IF NOT EXISTS wdm.subhalo_tree AS SELECT * FROM cdm.subhalo_tree;
CREATE TABLE IF NOT EXISTS wdm.subhalo_tree_group AS SELECT * FROM cdm.subhalo_tree_group;
CREATE TABLE IF NOT EXISTS wdm.particle AS SELECT * FROM cdm.particle WHERE MOD(subhalo_id, 1000) <= 20;
CREATE TABLE IF NOT EXISTS wdm.current_simulation AS
    SELECT box_size, hubble_param, omega_0, omega_lambda, nfof, (SELECT COUNT(*) FROM wdm.subhalo) nsub FROM cdm.current_simulation;
