-- The benefits database, built into the asset 1.db. DataBaseHelper reads the columns by index:
-- their order is the layout it expects. Images are R.drawable numbers (res/values/public.xml).
CREATE TABLE categoria (seleccionado INTEGER NOT NULL, _id INTEGER PRIMARY KEY, nombre TEXT NOT NULL, descripcion TEXT);
CREATE TABLE subcategoria (_id INTEGER PRIMARY KEY, nombre TEXT NOT NULL, descripcion TEXT, imagen INTEGER, seleccionado INTEGER, id_categoria INTEGER NOT NULL);
CREATE TABLE beneficio (imagen INTEGER, latitud TEXT, longitud TEXT, fecha_finalizacion TEXT, fecha_comienzo TEXT, descripcion_corta TEXT, web TEXT, telefono TEXT, region TEXT, ciudad TEXT, comuna TEXT, direccion TEXT, porcentaje TEXT, descripcion_larga TEXT, nombre_empresa TEXT, id_tipo TEXT, id_subcategoria INTEGER, id_categoria INTEGER, _id INTEGER PRIMARY KEY);

INSERT INTO categoria VALUES (1, 1, 'Restaurantes y Gourmet', 'Restaurantes, cafeterías y tiendas gourmet.');
INSERT INTO categoria VALUES (1, 2, 'Martes Mujer', 'Descuentos exclusivos para ellas todos los martes.');
INSERT INTO categoria VALUES (1, 3, 'Entretención y Tiempo Libre', 'Teatro, música, hoteles y panoramas.');
INSERT INTO categoria VALUES (0, 4, 'Otros Comercios Asociados', 'Servicios y tecnología con descuento.');
INSERT INTO categoria VALUES (0, 5, 'Clínicas y Centros Médicos', 'Salud y ópticas en convenio.');

INSERT INTO subcategoria VALUES (1, 'Restaurantes', 'Cocina chilena e internacional', 2130837630, 1, 1);
INSERT INTO subcategoria VALUES (2, 'Cafeterías', 'Cafés y pastelerías', 2130837522, 1, 1);
INSERT INTO subcategoria VALUES (3, 'Vinos', 'Viñas y tiendas de vino', 2130837666, 1, 1);
INSERT INTO subcategoria VALUES (4, 'Vestuario', 'Ropa y calzado', 2130837535, 1, 2);
INSERT INTO subcategoria VALUES (5, 'Spa', 'Belleza y relajación', 2130837643, 1, 2);
INSERT INTO subcategoria VALUES (6, 'Joyas', 'Joyerías y relojerías', 2130837597, 1, 2);
INSERT INTO subcategoria VALUES (7, 'Teatro', 'Teatro y espectáculos', 2130837652, 1, 3);
INSERT INTO subcategoria VALUES (8, 'Música', 'Conciertos y tiendas de música', 2130837609, 1, 3);
INSERT INTO subcategoria VALUES (9, 'Hoteles', 'Hoteles y turismo', 2130837593, 1, 3);
INSERT INTO subcategoria VALUES (10, 'Servicios', 'Servicios para el hogar', 2130837641, 1, 4);
INSERT INTO subcategoria VALUES (11, 'Electrónica', 'Tecnología y electrónica', 2130837559, 1, 4);
INSERT INTO subcategoria VALUES (12, 'Salud', 'Clínicas y centros médicos', 2130837583, 1, 5);
INSERT INTO subcategoria VALUES (13, 'Ópticas', 'Ópticas y oftalmología', 2130837617, 1, 5);

INSERT INTO beneficio VALUES (2130837630, '-33.0262', '-71.5521', '2027-12-31', '2026-01-01', '20% en consumo', 'www.delmar.cl', '322 681 000', 'Valparaíso', 'Viña del Mar', 'Viña del Mar', 'Av. San Martín 250', '20', '20% de descuento en el total de la cuenta, de lunes a jueves.', 'Restaurante Del Mar', '1', 1, 1, 1);
INSERT INTO beneficio VALUES (2130837522, '-33.0290', '-71.5480', '2027-12-31', '2026-01-01', '15% en cafetería', 'www.cafeplaza.cl', '322 682 111', 'Valparaíso', 'Viña del Mar', 'Viña del Mar', 'Plaza Vergara 120', '15', '15% de descuento en café y pastelería.', 'Café Plaza', '1', 2, 1, 2);
INSERT INTO beneficio VALUES (2130837666, '-33.0370', '-71.5300', '2027-12-31', '2026-01-01', '25% en vinos', 'www.vinotecamiraflores.cl', '322 683 222', 'Valparaíso', 'Viña del Mar', 'Viña del Mar', 'Av. Frei 1450', '25', '25% de descuento en vinos nacionales.', 'Vinoteca Miraflores', '1', 3, 1, 3);
INSERT INTO beneficio VALUES (2130837630, '-33.0450', '-71.6150', '2027-12-31', '2026-01-01', '30% en almuerzos', 'www.elpuerto.cl', '322 684 333', 'Valparaíso', 'Valparaíso', 'Valparaíso', 'Blanco 1040', '30', '30% de descuento en almuerzos de martes a viernes.', 'Marisquería El Puerto', '1', 1, 1, 4);
INSERT INTO beneficio VALUES (2130837630, '-33.0475', '-71.4425', '2027-12-31', '2026-01-01', '10% en la carta', 'www.parrillalosandes.cl', '322 685 444', 'Valparaíso', 'Quilpué', 'Quilpué', 'Freire 560', '10', '10% de descuento en toda la carta.', 'Parrilla Los Andes', '1', 1, 1, 5);
INSERT INTO beneficio VALUES (2130837535, '-33.0222', '-71.5530', '2027-12-31', '2026-01-01', '40% los martes', 'www.valentina.cl', '322 686 555', 'Valparaíso', 'Viña del Mar', 'Viña del Mar', 'Valparaíso 515', '40', '40% de descuento los martes en vestuario femenino.', 'Tienda Valentina', '1', 4, 2, 6);
INSERT INTO beneficio VALUES (2130837643, '-33.0150', '-71.5500', '2027-12-31', '2026-01-01', '35% en tratamientos', 'www.spasereno.cl', '322 687 666', 'Valparaíso', 'Viña del Mar', 'Viña del Mar', '5 Norte 330', '35', '35% de descuento en masajes y tratamientos faciales.', 'Spa Sereno', '1', 5, 2, 7);
INSERT INTO beneficio VALUES (2130837597, '-33.0100', '-71.5200', '2027-12-31', '2026-01-01', 'Regalo con tu compra', 'www.joyeriaaurora.cl', '322 688 777', 'Valparaíso', 'Viña del Mar', 'Viña del Mar', 'Av. Libertad 1180', '', 'Un estuche de regalo por compras sobre $50.000.', 'Joyería Aurora', '1', 6, 2, 8);
INSERT INTO beneficio VALUES (2130837535, 'VER DIRECCION EN GOOGLE MAPS', 'VER DIRECCION EN GOOGLE MAPS', '2027-12-31', '2026-01-01', '50% en compras web', 'www.modaenlinea.cl', '600 600 1234', 'Valparaíso', 'Viña del Mar', 'Viña del Mar', 'Tienda en línea', '50', '50% de descuento en la tienda en línea, despacho a todo Chile.', 'Moda en Línea', '1', 4, 2, 9);
INSERT INTO beneficio VALUES (2130837652, '-33.0300', '-71.5600', '2027-12-31', '2026-01-01', '45% en entradas', 'www.teatrovina.cl', '322 689 888', 'Valparaíso', 'Viña del Mar', 'Viña del Mar', 'Plaza Sucre 1', '45', '45% de descuento en entradas a la cartelera.', 'Teatro Municipal', '1', 7, 3, 10);
INSERT INTO beneficio VALUES (2130837609, '-33.0000', '-71.5400', '2027-12-31', '2026-01-01', '5% en discos', 'www.sonora.cl', '322 690 999', 'Valparaíso', 'Viña del Mar', 'Viña del Mar', '15 Norte 960', '5', '5% de descuento en discos y vinilos.', 'Disquería Sonora', '1', 8, 3, 11);
INSERT INTO beneficio VALUES (2130837593, '-32.9500', '-71.5400', '2027-12-31', '2026-01-01', '12% en alojamiento', 'www.costarenaca.cl', '322 691 000', 'Valparaíso', 'Viña del Mar', 'Viña del Mar', 'Av. Borgoño 14500', '12', '12% de descuento en alojamiento de domingo a jueves.', 'Hotel Costa Reñaca', '1', 9, 3, 12);
INSERT INTO beneficio VALUES (2130837641, '-33.0262', '-71.5555', '2027-12-31', '2026-01-01', '18% en lavado', 'www.lavanderiaexpress.cl', '322 692 111', 'Valparaíso', 'Viña del Mar', 'Viña del Mar', 'Quillota 210', '18', '18% de descuento en lavado y planchado.', 'Lavandería Express', '1', 10, 4, 13);
INSERT INTO beneficio VALUES (2130837559, '-33.0400', '-71.5800', '2027-12-31', '2026-01-01', '22% en tecnología', 'www.electrocentro.cl', '322 693 222', 'Valparaíso', 'Viña del Mar', 'Viña del Mar', 'Álvarez 2400', '22', '22% de descuento en notebooks y celulares.', 'Electro Centro', '1', 11, 4, 14);
INSERT INTO beneficio VALUES (2130837583, '-33.0210', '-71.5450', '2027-12-31', '2026-01-01', '28% en consultas', 'www.cmvina.cl', '322 694 333', 'Valparaíso', 'Viña del Mar', 'Viña del Mar', 'Av. Libertad 300', '28', '28% de descuento en consultas de especialidad.', 'Centro Médico Viña', '1', 12, 5, 15);
INSERT INTO beneficio VALUES (2130837617, '-33.0600', '-71.6200', '2027-12-31', '2026-01-01', '33% en lentes', 'www.opticavision.cl', '322 695 444', 'Valparaíso', 'Valparaíso', 'Valparaíso', 'Condell 1320', '33', '33% de descuento en lentes ópticos y de sol.', 'Óptica Visión', '1', 13, 5, 16);
